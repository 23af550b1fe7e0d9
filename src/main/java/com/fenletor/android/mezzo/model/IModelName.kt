package com.fenletor.android.mezzo.model

/** A model whose name replaces its number in event texts. */
interface IModelName {
    val nameForReplacement: String?
}
