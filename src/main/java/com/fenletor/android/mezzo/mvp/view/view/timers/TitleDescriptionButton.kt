/*
 * Clickable title-and-description button. It inflates its two text views into itself, fills their
 * text and the description color from XML attributes, and gives the whole view a selector
 * background so it reacts to presses as one control. The text views are exposed so callers can
 * change their text after inflation.
 */
package com.fenletor.android.mezzo.mvp.view.view.timers

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ButtonTitleDescriptionBinding

@SuppressLint("CustomViewStyleable")
class TitleDescriptionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonTitleDescriptionBinding.inflate(LayoutInflater.from(context), this)

    val titleTextView: MaterialTextView
        get() =binding.title

    val descriptionTextView: MaterialTextView
        get() =binding.description

    init {
        // The title gets a color state list, so its color can follow the view's state, whereas the
        // description is given one fixed color below.
        val textSelector = resources.getColorStateList(R.color.mezzo_button_text_color_selector, null)
        titleTextView.setTextColor(textSelector)
        titleTextView.setTextColor(textSelector)
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleDescriptionButton)
        try {
            val titleText = a.getString(R.styleable.TitleDescriptionButton_mezzo_title)
            val descriptionText = a.getString(R.styleable.TitleDescriptionButton_mezzo_description)
            // If the description color attribute is missing, timer_element_text_color is used; a
            // missing title or description attribute gives null text.
            val descriptionTextColor = a.getColor(
                R.styleable.TitleDescriptionButton_mezzo_description_text_color,
                ContextCompat.getColor(context, R.color.timer_element_text_color))
            titleTextView.text = titleText
            descriptionTextView.text = descriptionText
            descriptionTextView.setTextColor(descriptionTextColor)
        } finally {
            a.recycle()
        }

        isClickable = true
        isFocusable = true
        background = ContextCompat.getDrawable(context, R.drawable.mezzo_button_background_selector)
    }
}
