package com.fenletor.android.mezzo.scenes.screens.create.bottom

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes

/**
 * The buttons at the bottom of the condition and action screens.
 */
interface IBottomSectionDelegate {
    fun setupBinding(inflater: LayoutInflater, parent: ViewGroup)
}

/**
 * Puts one button per (text, click) pair in a row across parent.
 */
internal fun ViewGroup.addButtonRow(vararg buttons: Pair<Int, () -> Unit>) {
    val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    buttons.forEach { (@StringRes text, onClick) ->
        row.addView(
            Button(context).apply {
                setText(text)
                setOnClickListener { onClick() }
            },
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        )
    }
    addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
}
