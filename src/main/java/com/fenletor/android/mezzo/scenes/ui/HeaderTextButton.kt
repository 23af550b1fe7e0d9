/*
 * Shows a clickable row with a header text, a content text and an arrow image inflated into
 * itself, and exposes those views. The constructor sets the texts, the header color and the
 * content size from XML attributes. setEnabled then recolors both texts and shows the arrow only
 * when the button is enabled, which replaces the header color taken from XML.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ButtonConditionBinding
import kotlin.math.round

class HeaderTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated views become children of this layout before init
     * reads the attributes.
     */
    val binding = ButtonConditionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    val headerTextView: MaterialTextView
        get() = binding.prefixTextView

    val contentTextView: MaterialTextView
        get() = binding.conditionTextView

    val arrowImageView: ImageView
        get() = binding.arrowImageView

    init {
        context.obtainStyledAttributes(attrs, R.styleable.HeaderTextButton).run {
            try {
                val headerText = getText(R.styleable.HeaderTextButton_cb_header)
                val contentText = getText(R.styleable.HeaderTextButton_cb_text)

                val defaultHeaderColor = ContextCompat.getColor(
                    context,
                    R.color.button_description_text_color_disabled
                )
                val headerColor = getColor(
                    R.styleable.HeaderTextButton_cb_header_color,
                    defaultHeaderColor
                )

                // This is 16 sp converted to pixels, following the user's font scale, and rounded:
                // with a scaledDensity of 2.0 it is 32 px.
                val defaultContentSize =
                    round(16 * this@HeaderTextButton.resources.displayMetrics.scaledDensity).toInt()
                val contentSize = getDimensionPixelSize(
                    R.styleable.HeaderTextButton_cb_content_size,
                    defaultContentSize
                )

                headerTextView.text = headerText
                headerTextView.setTextColor(headerColor)

                contentTextView.text = contentText
                // The size is set in pixels because getDimensionPixelSize has already converted
                // it; passing sp here would scale it twice.
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize.toFloat())
            } finally {
                recycle()
            }
        }

        // These make the row itself take taps and focus.
        isClickable = true;
        isFocusable = true;
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        val textColor = when {
            enabled -> ContextCompat.getColor(context, R.color.white)
            else -> ContextCompat.getColor(context, R.color.button_description_text_color)
        }

        // A disabled button hides its arrow and gives both texts the description color.
        arrowImageView.isVisible = enabled
        headerTextView.setTextColor(textColor)
        contentTextView.setTextColor(textColor)
    }
}
