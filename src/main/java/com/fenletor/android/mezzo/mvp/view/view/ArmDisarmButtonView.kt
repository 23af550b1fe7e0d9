/*
 * Compound arm/disarm button that inflates its layout into itself and fills the title, the icon
 * and their background colours from XML attributes. When disabled it covers itself with an
 * overlay.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ArmDisarmButtonLayoutBinding

class ArmDisarmButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    /**
     * Exposes the inner button layout rather than this frame; setEnabled toggles that inner
     * layout.
     */
    val button: View
        get() = binding.buttonLayout

    /**
     * Declared before init because property initializers and init blocks run in source order, and
     * init reads binding.
     */
    private val binding: ArmDisarmButtonLayoutBinding =
            ArmDisarmButtonLayoutBinding.inflate(LayoutInflater.from(context), this@ArmDisarmButtonView, true)

    init {
        isClickable = true
        isFocusable = true

        val array = context.obtainStyledAttributes(attrs, R.styleable.ArmDisarmButtonView)

        try {
            binding.text.text = array.getText(R.styleable.ArmDisarmButtonView_adb_title)
            // If a colour attribute is absent, the app's arm button colour resources are used
            // instead.
            binding.text.setBackgroundColor(array.getColor(R.styleable.ArmDisarmButtonView_adb_title_colour,
                    ContextCompat.getColor(context, R.color.home_arm_button_color_1)))
            binding.iconImage.setImageDrawable(array.getDrawable(R.styleable.ArmDisarmButtonView_adb_image))
            binding.iconImage.setBackgroundColor(array.getColor(R.styleable.ArmDisarmButtonView_adb_image_colour,
                    ContextCompat.getColor(context, R.color.home_arm_button_color_2)))
        } finally {
            // The TypedArray must be recycled even if reading an attribute throws.
            array.recycle()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding) {
            // The overlay covers the button while it is disabled and is removed from layout when
            // it is enabled.
            disabledView.visibility = if (!enabled) View.VISIBLE else View.GONE
            buttonLayout.isEnabled = enabled
        }
    }
}
