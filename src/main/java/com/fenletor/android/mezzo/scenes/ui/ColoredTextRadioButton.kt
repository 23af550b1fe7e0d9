/*
 * A labelled radio button built as a horizontal layout that inflates a radio button and a text
 * view, with the label taken from the android:text XML attribute. Checking the button tints it
 * green and recolours the label to match, while unchecking turns both grey. Callers can reach the
 * inner views directly or use isChecked, which reads and writes the inner radio button. Click
 * listeners and the enabled state are routed to binding.root.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.RadioButtonColoredTextBinding

class ColoredTextRadioButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the child views are added to this layout before init
     * reads them.
     */
    val binding = RadioButtonColoredTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Index 0 of the returned array corresponds to android.R.attr.text, the only entry in
        // attributes.
        val styledAttrs = context.obtainStyledAttributes(attrs, attributes, 0, 0)
        try {
            binding.textView.text = styledAttrs.getText(0)
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the text throws.
            styledAttrs.recycle()
        }
        val greyColor = ContextCompat.getColor(context, R.color.scene_grey)
        val greenColor = ContextCompat.getColor(context, R.color.green)
        // States are matched in order: a checked button matches the first set and gets green, and
        // any other button matches the negated set and gets grey.
        binding.radioButton.buttonTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                intArrayOf(greenColor, greyColor)
        )
        // Only the label colour is changed here, because the tint list already recolours the
        // button.
        binding.radioButton.setOnCheckedChangeListener { _, isChecked ->
            binding.textView.setTextColor(if (isChecked) greenColor else greyColor)
        }
        isClickable = true
        isFocusable = true
    }

    val radioButton: MaterialRadioButton
        get() = binding.radioButton

    val textView: MaterialTextView
        get() = binding.textView

    var isChecked: Boolean
        get() = binding.radioButton.isChecked
        set(value) {
            binding.radioButton.isChecked = value
        }

    override fun setOnClickListener(l: View.OnClickListener?) {
        binding.root.setOnClickListener(l)
    }

    /**
     * Enabled state is read and written on binding.root, not on this layout's own flag.
     */
    override fun isEnabled(): Boolean {
        return binding.root.isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        binding.root.isEnabled = enabled
    }

    companion object {
        /**
         * A getter, so every access builds a new single-element array.
         */
        private val attributes: IntArray
            get() = intArrayOf(
                    android.R.attr.text
            )
    }
}
