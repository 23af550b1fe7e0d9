/*
 * A reusable option row that inflates its own layout into itself and sets its title and arrow from
 * XML attributes while it is being built. Callers reach the inflated title and arrow through the
 * two getters, which read the binding on each access.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.SceneOptionButtonBinding

class SceneOptionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated views to this layout. Because property initializers run
     * before init, the getters already work when init reads the attributes.
     */
    private val binding = SceneOptionButtonBinding.inflate(LayoutInflater.from(context), this, true)

    val titleTextView: MaterialTextView
        get() = binding.textView

    val arrowImageView: ImageView
        get() = binding.arrowImageView

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SceneOptionButton).apply {
            try {
                val text = getText(R.styleable.SceneOptionButton_sob_text)
                // The arrow shows by default and hides only when the XML sets sob_is_arrow_shown
                // to false.
                val isArrowShown = getBoolean(R.styleable.SceneOptionButton_sob_is_arrow_shown, true)
                titleTextView.text = text
                arrowImageView.isVisible = isArrowShown
            } finally {
                recycle()
            }
        }
        // The whole row, not just its text, responds to taps and can take focus.
        isClickable = true
        isFocusable = true
    }
}
