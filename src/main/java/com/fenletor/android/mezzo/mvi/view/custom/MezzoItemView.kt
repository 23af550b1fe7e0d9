/*
 * Builds a clickable settings row with a title, an optional message, an optional icon and divider,
 * and an arrow. It is set up from XML attributes in init and afterwards through the title and
 * message properties, which write straight into the inflated binding. The enabled flag drives the
 * look through setEnabled. Disabling greys the title and tints the icon, and enabling sets the
 * title back to white and clears the tint.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.CustomMezzoItemViewLayoutBinding

class MezzoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = CustomMezzoItemViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.titleText.text.toString()
        set(value) {
            binding.titleText.text = value
        }

    /**
     * A null or blank value hides the message without clearing it, so the getter can still return
     * text that is not shown.
     */
    var message: String?
        get() = binding.messageText.text.toString()
        set(value) {
            with(binding.messageText) {
                if (!value.isNullOrBlank()) {
                    visibility = VISIBLE
                    text = value
                } else {
                    visibility = GONE
                }
            }
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.MezzoItemView
        ).apply {
            try {
                // The row itself is made clickable and focusable, so it can be tapped and reached
                // by focus navigation as a whole.
                isClickable = true
                isFocusable = true
                // Absent attributes give null, which leaves the title empty. The divider stays
                // hidden unless its attribute is true, and a missing icon hides the image.
                binding.titleText.text = getText(R.styleable.MezzoItemView_miv_title)
                val msg: CharSequence? = getText(R.styleable.MezzoItemView_miv_message)
                if (msg.isNullOrBlank()) {
                    binding.messageText.visibility = GONE
                } else {
                    binding.messageText.text = msg
                }
                binding.divider.visibility =
                    if (getBoolean(R.styleable.MezzoItemView_miv_is_divider_visible, false)) {
                        VISIBLE
                    } else {
                        GONE
                    }
                val drawable = getDrawable(R.styleable.MezzoItemView_miv_icon)
                if (drawable != null) {
                    binding.iconImage.setImageDrawable(drawable)
                } else {
                    binding.iconImage.visibility = GONE
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Only the arrow's enabled flag, the title color and the icon tint follow the enabled flag;
     * the message text keeps its color. On enabling, the title is set to plain white rather than
     * to a color resource.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        with(binding) {
            arrowImage.isEnabled = enabled
            if (enabled) {
                titleText.setTextColor(Color.WHITE)
                iconImage.imageTintList = null
                iconImage.setImageDrawable(iconImage.drawable)
            } else {
                titleText.setTextColor(ContextCompat.getColor(context, R.color.disabled_item_color))
                // The tint goes through imageTintList, so enabling clears it and a shared drawable
                // is left untouched.
                // With no icon set, there is nothing to tint.
                iconImage.drawable?.let {
                    iconImage.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled_item_color))
                }
            }
        }
    }
}
