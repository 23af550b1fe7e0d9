/*
 * Binds a light row to an on/off switch and reports only user-driven toggles back through the
 * listener given at construction. onBind detaches the old change listener before setting the
 * checked state, then installs a touch flag and a fresh change listener, and that order keeps
 * programmatic updates from being reported.
 */
package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import com.fenletor.android.mezzo.databinding.MyDevicesMezzoLightLayoutBinding
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.MezzoLight
import com.fenletor.android.mezzo.devicesList.model.value.MezzoLightValue

class MezzoLightViewHolder(
    binding: MyDevicesMezzoLightLayoutBinding,
    private val onSetDeviceStateListener: (DeviceState) -> Unit
) : BaseDeviceViewHolder<MyDevicesMezzoLightLayoutBinding>(binding) {

    override fun onBind(item: DeviceState) {
        if (item is MezzoLight) {
            // Cleared before setting isChecked so the listener from a previous bind of this
            // recycled holder does not fire for the old item.
            binding.stateSwitch.setOnCheckedChangeListener(null)
            binding.stateSwitch.isChecked = item.value != MezzoLightValue.OFF
            // Only changes started by a user touch are reported
            var touched = false
            binding.stateSwitch.setOnTouchListener { _: View, _: MotionEvent ->
                touched = true
                // Returning false leaves the touch unconsumed, so the switch still toggles itself
                // normally.
                false
            }
            binding.stateSwitch.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
                if (touched) {
                    touched = false
                    // Example: checking the switch sends a copy of the item with value HIGH, and
                    // unchecking sends a copy with OFF.
                    val newState = if (isChecked) MezzoLightValue.HIGH else MezzoLightValue.OFF
                    val mezzoLight = item.copy(value = newState)
                    onSetDeviceStateListener.invoke(mezzoLight)
                }
            }
        }
    }
}
