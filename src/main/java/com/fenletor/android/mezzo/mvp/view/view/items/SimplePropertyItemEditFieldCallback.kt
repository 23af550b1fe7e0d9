package com.fenletor.android.mezzo.mvp.view.view.items

/** Told of each change of an editable property item's text. */
interface SimplePropertyItemEditFieldCallback {
    fun onTextChanged(text: String)
}
