/*
 * Builds the plain text row that the scene adapters share, full width and wrapping its text.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that is one text.
 */
class TextViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

internal fun ViewGroup.createTextRow(): TextViewHolder = TextViewHolder(
    TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        /**
         * 16 dp converted to pixels and truncated: at density 2.75 it is 44 px on all four sides.
         */
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
)
