/*
 * Row combining a radio button with title and description text, made clickable as a whole and
 * given a selector background. It reads no XML attributes, so callers fill the texts through the
 * exposed views.
 */
package com.fenletor.android.mezzo.mvp.view.view.timers

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ButtonTitleDescriptionRadioBinding

@SuppressLint("CustomViewStyleable")
class TitleDescriptionRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonTitleDescriptionRadioBinding.inflate(LayoutInflater.from(context), this)

    val radioButton: MaterialRadioButton
        get() = binding.radioButton

    val titleTextView: MaterialTextView
        get() =binding.title

    val descriptionTextView: MaterialTextView
        get() =binding.description

    init {
        isClickable = true
        isFocusable = true
        // With the radio not clickable, touches on it fall through to this container's click
        // handling, and its checked state changes only when code sets it.
        radioButton.isClickable = false
        background = ContextCompat.getDrawable(context, R.drawable.mezzo_button_background_selector)
        val textSelector = resources.getColorStateList(R.color.mezzo_button_text_color_selector, null)
        titleTextView.setTextColor(textSelector)
    }
}
