/*
 * Menu-style row that inflates a text, icon and arrow layout and takes its title and icon from XML
 * attributes. When disabled it greys out its text and icon.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MezzoButtonItemLayoutBinding

class MezzoButtonItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    /**
     * Inflated and attached to this frame before init reads attributes into it.
     */
    private val binding: MezzoButtonItemLayoutBinding =
            MezzoButtonItemLayoutBinding.inflate(LayoutInflater.from(context), this@MezzoButtonItemView, true)

    init {
        isClickable = true
        isFocusable = true

        val array = context.obtainStyledAttributes(attrs, R.styleable.MezzoButtonItemView)

        try {
            binding.text.text = array.getText(R.styleable.MezzoButtonItemView_mbi_title)
            // A missing mbi_image attribute leaves the icon empty, which also makes
            // setEnabled(false) skip tinting.
            binding.iconImage.setImageDrawable(array.getDrawable(R.styleable.MezzoButtonItemView_mbi_image))
        } finally {
            array.recycle()
        }
    }

    /**
     * Enabling restores white text and removes the icon tint; disabling sets both the text and the
     * tint to the disabled item colour. The arrow view follows the same enabled flag.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding) {
            arrowView.isEnabled = enabled
            if (enabled) {
                text.setTextColor(Color.WHITE)
                iconImage.imageTintList = null
                iconImage.setImageDrawable(iconImage.drawable)
            } else {
                text.setTextColor(ContextCompat.getColor(context, R.color.disabled_item_color))
                // The tint is applied to the image view; an item with no icon skips tinting.
                iconImage.drawable?.let {
                    iconImage.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled_item_color))
                }
            }
        }
    }

    /**
     * Replaces the title given by the mbi_title attribute at runtime.
     */
    fun setText(text: String){
        binding.text.text = text
    }
}
