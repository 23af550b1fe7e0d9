/*
 * Shows a clickable row with an image, a title, a description and an arrow inflated into itself,
 * and exposes each view. The constructor fills the image and both texts from the ctb_src,
 * ctb_title and ctb_description attributes. An attribute that is left out gives a null drawable or
 * text.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ButtonSceneElementTypeBinding

class SceneElementTypeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is inflated as a property initializer with attachToParent true, so the views exist
     * before init reads the attributes. Each getter below returns a view from this single
     * inflation.
     */
    private val binding: ButtonSceneElementTypeBinding = ButtonSceneElementTypeBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    val pictureImageView: ImageView
        get() = binding.pictureImageView

    val titleTextView: MaterialTextView
        get() = binding.titleTextView

    val descriptionTextView: MaterialTextView
        get() = binding.descriptionTextView

    val arrowImageView: ImageView
        get() = binding.arrowImageView

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SceneElementTypeButton).run {
            try {
                val drawable = getDrawable(
                    R.styleable.SceneElementTypeButton_ctb_src
                )
                val titleText = getText(
                    R.styleable.SceneElementTypeButton_ctb_title
                )
                val descriptionText = getText(
                    R.styleable.SceneElementTypeButton_ctb_description
                )

                pictureImageView.setImageDrawable(drawable)
                titleTextView.text = titleText;
                descriptionTextView.text = descriptionText
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if reading an
                // attribute throws.
                recycle()
            }
        }

        // These let the row itself take taps and focus. No click listener is set here.
        isClickable = true;
        isFocusable = true;
    }
}
