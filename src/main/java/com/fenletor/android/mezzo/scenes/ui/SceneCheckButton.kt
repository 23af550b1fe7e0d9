/*
 * Shows a clickable row with a text and a check box, with the state held in isChecked. Each click
 * toggles that state, which updates the check box and calls onChange. The text and the initial
 * state come from the platform text and checked attributes.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.databinding.ButtonSceneCheckBinding

class SceneCheckButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonSceneCheckBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    val textView: MaterialTextView
        get() = binding.textView

    val checkBox: MaterialCheckBox
        get() = binding.checkBox

    var onChange: ((checked: Boolean) -> Unit)? = null;

    /**
     * Every assignment calls onChange, even when the value does not change. The assignment made in
     * init runs before any listener can be set.
     */
    var isChecked = false
        set(value) {
            field = value;
            checkBox.isChecked = value;
            this.onChange?.invoke(value)
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            getAttributes(),
            defStyleAttr,
            0
        ).run {
            try {
                // Indices 0 and 1 follow the order of the array returned by getAttributes.
                textView.text = getText(0)
                isChecked = getBoolean(1, false)
            } finally {
                recycle()
            }
        }
        isClickable = true;
        isFocusable = true;
        // Toggling through isChecked keeps the field, the check box and onChange in step.
        setOnClickListener { isChecked = !isChecked }
    }

    companion object {
        private fun getAttributes() = intArrayOf(
            android.R.attr.text,
            android.R.attr.checked,
        )
    }
}
