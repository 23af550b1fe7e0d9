/*
 * Settings row built from an inflated text, icon and arrow layout. XML attributes set the text,
 * the icon and whether the arrow shows, and setEnabled greys out the text and icon.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.SettingsItemLayoutBinding

class SettingsItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Attached to this row during construction, before init fills it from attributes.
     */
    private val binding: SettingsItemLayoutBinding =
            SettingsItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        isClickable = true
        isFocusable = true

        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView)

        try {
            binding.settingsItemText.text = array.getText(R.styleable.SettingsItemView_text)
            binding.settingsItemIcon.setImageDrawable(array.getDrawable(R.styleable.SettingsItemView_image))
            // The arrow is shown unless arrow_visibility is explicitly false; GONE removes it from
            // the row's layout.
            binding.settingsItemArrow.visibility = when(array.getBoolean(R.styleable.SettingsItemView_arrow_visibility, true)){
                true -> View.VISIBLE
                false -> View.GONE
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading throws.
            array.recycle()
        }
    }

    /**
     * When disabled, the text and the icon tint take the disabled item colour, and a row without
     * an icon gets no tint. When enabled, the text is white and the tint is cleared.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding) {
            settingsItemArrow.isEnabled = enabled
            if (enabled) {
                settingsItemText.setTextColor(Color.WHITE)
                settingsItemIcon.imageTintList = null
                settingsItemIcon.setImageDrawable(settingsItemIcon.drawable)
            } else {
                settingsItemText.setTextColor(ContextCompat.getColor(context, R.color.disabled_item_color))
                settingsItemIcon.drawable?.let {
                    settingsItemIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled_item_color))
                }
            }
        }
    }

    /**
     * Overrides the text attribute at runtime.
     */
    fun setText(text: String){
        binding.settingsItemText.text = text
    }
}
