/*
 * A title row that moves click handling from the outer view to its inner frame. Clickability and
 * click listeners set on this view are forwarded to the frame, and switching clickability also
 * shows or hides the arrow. The title comes from the standard android:text XML attribute, which
 * init reads once.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.databinding.ButtonTitleBinding

class TitleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonTitleBinding.inflate(LayoutInflater.from(context), this, true)

    val frame: ConstraintLayout
        get() = binding.frame

    val titleTextView: MaterialTextView
        get() = binding.title

    val arrowImageView: ImageView
        get() = binding.arrowImage

    init {
        // attrSet holds a single attribute, so index 0 of the styled array is android:text.
        // getText gives null when the XML leaves it unset.
        context.obtainStyledAttributes(attrs, attrSet, defStyleAttr, 0).apply {
            try {
                titleTextView.text = getText(0)
            } finally {
                recycle()
            }
        }
    }

    /**
     * This setter does not call super, so only the frame's flags change. For example,
     * setClickable(false) hides the arrow and stops the frame taking taps or focus.
     */
    override fun setClickable(clickable: Boolean) {
        arrowImageView.isVisible = clickable
        frame.isClickable = clickable
        frame.isFocusable = clickable
    }

    /**
     * The listener is attached to the frame, so taps are handled there rather than on this outer
     * view.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        frame.setOnClickListener(l)
    }

    companion object {
        /**
         * Its order sets the indices used in init, where slot 0 is android:text.
         */
        private val attrSet = intArrayOf(android.R.attr.text)
    }
}
