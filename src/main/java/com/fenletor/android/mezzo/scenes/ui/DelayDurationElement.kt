/*
 * A titled row with an add/remove button and an edit button, where isReadyToAdd chooses which mode
 * the buttons show. In add mode the edit button is hidden and the add/remove button shows its
 * original icon and calls onAddClickListener. In remove mode the edit button is shown and the
 * add/remove button shows an animated cross. Its first tap hides the edit button, calls
 * onRemoveClickListener and plays the animation, and the button's listener is switched back to
 * add. The edit button also calls onAddClickListener.
 */
package com.fenletor.android.mezzo.scenes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DelayDurationElementBinding

class DelayDurationElement @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = DelayDurationElementBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the icon set in the layout so add mode can restore it after the cross has replaced it.
     */
    private val addIcon = binding.addRemoveButton.icon

    /**
     * Every assignment redraws the buttons through changeAddRemoveButtonState.
     */
    var isReadyToAdd = true
        set(value) {
            field = value
            changeAddRemoveButtonState()
        }

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, attributes, 0, 0)
        try {
            binding.titleTextView.text = styledAttributes.getText(0)
        } finally {
            styledAttributes.recycle()
        }
        // Needed because a property initializer does not call the setter, so the default add mode
        // must be applied here.
        changeAddRemoveButtonState()
        binding.editButton.setOnClickListener {
            onAddClickListener?.invoke()
        }
        isClickable = true
        isFocusable = true
    }

    val titleTextView: MaterialTextView
        get() = binding.titleTextView

    val addRemoveButton: MaterialButton
        get() = binding.addRemoveButton

    val editButton: MaterialButton
        get() = binding.editButton

    var onAddClickListener: (() -> Unit)? = null
    var onRemoveClickListener: (() -> Unit)? = null

    private fun changeAddRemoveButtonState() {
        binding.editButton.visibility = if (isReadyToAdd) GONE else VISIBLE
        if (isReadyToAdd) {
            binding.addRemoveButton.icon = addIcon
            binding.addRemoveButton.setOnClickListener {
                onAddClickListener?.invoke()
            }
        } else {
            // A new animated drawable is created each time remove mode is entered; create can
            // return null, which the safe call below handles.
            val icon = AnimatedVectorDrawableCompat.create(context, R.drawable.x_cross_rotation)
            binding.addRemoveButton.icon = icon
            binding.addRemoveButton.setOnClickListener {
                // The listener replaces itself, so only one tap acts as remove and the next tap
                // calls onAddClickListener.
                binding.addRemoveButton.setOnClickListener { onAddClickListener?.invoke() }
                binding.editButton.visibility = GONE
                onRemoveClickListener?.invoke()
                // The animation starts after onRemoveClickListener has returned.
                icon?.start()
            }
        }
    }

    companion object {
        private val attributes: IntArray
            get() = intArrayOf(
                    android.R.attr.text
            )
    }
}
