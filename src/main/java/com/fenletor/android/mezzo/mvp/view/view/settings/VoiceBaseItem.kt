/*
 * Base layout for a voice settings row: it inflates a toggle, title and hint, passes user toggles
 * to enableVoice, and redraws from isEnable in update().
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.SettingsVoiceItemLayoutBinding
import com.fenletor.android.mezzo.mvp.view.view.utils.setCheckWithoutTriggerListener

abstract class VoiceBaseItem(context: Context, attrs: AttributeSet) : IconSettingsItemView(context, attrs) {

    /**
     * Kept as a single instance so update() can hand the same listener to
     * setCheckWithoutTriggerListener, letting programmatic checks skip enableVoice.
     */
    private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        enableVoice(isChecked)
    }

    internal var binding: SettingsVoiceItemLayoutBinding

    init {
            binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.settings_voice_item_layout,
            this,
            true
        )
        binding.voiceItemToggle.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * Subclasses set this before calling update(); the toggle itself never changes it.
     */
    var isEnable: Boolean = false

    abstract fun enableVoice(isEnable: Boolean)

    fun update(){
        binding.voiceItemToggle.setCheckWithoutTriggerListener(isEnable, onCheckedChangeListener)
        // The hint text follows the same flag as the toggle, showing enabled or disabled.
        binding.hintText.setText(
            if(isEnable)R.string.settings_mezzo_voice_state_enabled else R.string.settings_mezzo_voice_state_disabled
        )

    }

    fun setTitle(@StringRes title: Int) {
        binding.voiceItemText.setText(title)
    }

}
