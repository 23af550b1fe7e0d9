/*
 * Builds a settings row with a title, an optional description, an optional icon and divider, and a
 * switch. It is set up first from XML attributes in init and later through the title, description
 * and isChecked properties. Those properties write straight into the inflated binding and keep no
 * copy of their own. Switch clicks are passed on to onSwitchClickListener.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.CustomMezzoItemSwitchViewLayoutBinding

class MezzoItemSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = CustomMezzoItemSwitchViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.titleText.text.toString()
        set(value) {
            binding.titleText.text = value
        }

    /**
     * A null or blank value only hides the description and leaves the old text in place, so the
     * getter still returns that earlier text.
     */
    var description: String?
        get() = binding.descriptionText.text.toString()
        set(value) {
            if (!value.isNullOrBlank()) {
                binding.descriptionText.visibility = VISIBLE
                binding.descriptionText.text = value
            } else {
                binding.descriptionText.visibility = GONE
            }
        }

    /**
     * Setting this from code does not call onSwitchClickListener, because only the switch's click
     * listener calls it.
     */
    var isChecked: Boolean
        get() = binding.switchView.isChecked
        set(value) {
            binding.switchView.isChecked = value
        }

    var onSwitchClickListener: ((isChecked: Boolean) -> Unit)? = null

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.MezzoItemSwitchView
        ).apply {
            try {
                // getText gives null when the attribute is absent, which leaves the title empty.
                // The divider is hidden unless its attribute is true, and a missing icon hides the
                // image.
                binding.titleText.text = getText(R.styleable.MezzoItemSwitchView_misv_title)
                val desc: CharSequence? = getText(R.styleable.MezzoItemSwitchView_misv_description)
                if (desc.isNullOrBlank()) {
                    binding.descriptionText.visibility = GONE
                } else {
                    binding.descriptionText.text = desc
                }
                binding.divider.visibility =
                    if (getBoolean(
                            R.styleable.MezzoItemSwitchView_misv_is_divider_visible,
                            false
                        )
                    ) {
                        VISIBLE
                    } else {
                        GONE
                    }
                // The click has already toggled the switch when this listener runs, so the value
                // passed on is the state after the click.
                binding.switchView.setOnClickListener {
                    onSwitchClickListener?.invoke(binding.switchView.isChecked)
                }

                val drawable = getDrawable(R.styleable.MezzoItemSwitchView_misv_icon)
                if (drawable != null) {
                    binding.iconImage.setImageDrawable(drawable)
                } else {
                    binding.iconImage.visibility = GONE
                }
            } finally {
                // This runs even if reading an attribute throws, so the typed array is always
                // recycled.
                recycle()
            }
        }
    }
}
