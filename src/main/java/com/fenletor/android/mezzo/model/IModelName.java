package com.fenletor.android.mezzo.model;

/** A model whose name replaces its number in event texts. */
public interface IModelName {
    String getNameForReplacement();
}
