/*
 * Wraps an inflated notification-settings layout in a FrameLayout, labels it from the ns_title XML
 * attribute and exposes its switch through isChecked and a click callback.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.NotificationSettingsElementBinding

class NotificationSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding: NotificationSettingsElementBinding


    init {
        // Inflates with attachToRoot set to true, so the layout is already a child of this view
        // before the lines below use the binding.
        binding = NotificationSettingsElementBinding.inflate(LayoutInflater.from(context), this, true)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NotificationSettingView)
        try {
            binding.titleText.text = ta.getText(R.styleable.NotificationSettingView_ns_title)
            // The lambda reads onSwitchClickListener at click time, so a callback assigned after
            // construction still fires, and nothing happens while it is null.
            binding.switchView.setOnClickListener { onSwitchClickListener?.invoke() }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the title throws.
            ta.recycle()
        }
    }

    /**
     * Reads and writes the switch directly; setting it in code does not call
     * onSwitchClickListener, which only runs on clicks.
     */
    var isChecked: Boolean
        get() = binding.switchView.isChecked
        set(value) {
            binding.switchView.isChecked = value
        }

    var onSwitchClickListener: (() -> Unit)? = null



}
