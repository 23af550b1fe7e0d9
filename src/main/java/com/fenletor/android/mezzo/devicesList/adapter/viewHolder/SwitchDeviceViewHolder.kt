/*
 * Binds an on/off row: name, icon, and a switch whose position and busy look come from the row.
 * Only ZWaveDeviceState rows get a clickable icon that opens the info dialog. Each supported row
 * type maps the switch's boolean to and from its own value enum. A toggle passes a copy of the row
 * with the new value to onSetDeviceStateListener. Any other row type throws.
 */
package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import com.fenletor.android.mezzo.databinding.MyDevicesSwitchDeviceLayoutBinding
import com.fenletor.android.mezzo.devicesList.adapter.dialog.ZWaveInfoDialog
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWave
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.DoorLock
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import com.fenletor.android.mezzo.devicesList.model.value.BinarySwitchValue
import com.fenletor.android.mezzo.devicesList.model.value.DoorLockValue

/**
 * Row of an on/off device: a Z-Wave binary switch, a binary switch endpoint or a door lock.
 */
class SwitchDeviceViewHolder(
    binding: MyDevicesSwitchDeviceLayoutBinding,
    onEditZWaveClickListener: (Long) -> Unit,
    onEditZWaveColourClickListener: (Long) -> Unit,
    private val onSetDeviceStateListener: (DeviceState) -> Unit
) : BaseDeviceViewHolder<MyDevicesSwitchDeviceLayoutBinding>(binding) {

    private val zWaveDialog = ZWaveInfoDialog(binding.root.context, onEditZWaveClickListener, onEditZWaveColourClickListener)

    override fun onBind(item: DeviceState) {
        binding.nameText.text = item.name
        binding.iconImage.setImageResource(item.icon)
        // Endpoints have no info dialog of their own.
        if (item is ZWaveDeviceState) {
            binding.iconImage.setOnClickListener { zWaveDialog.showDialog(item) }
        } else {
            // Holders are recycled, so the listener must be cleared here, or an endpoint row would
            // keep the dialog listener of an earlier Z-Wave row.
            binding.iconImage.setOnClickListener(null)
        }
        // setOnClickListener(null) does not undo the clickability set by an earlier listener, so
        // it is reset here on its own.
        binding.iconImage.isClickable = item is ZWaveDeviceState

        val switchButton = binding.switchButton
        when (item) {
            is BinarySwitchZWave -> {
                // The pending nextValue comes before value, so the switch shows the requested
                // position while a change is pending.
                switchButton.setState((item.nextValue ?: item.value) == BinarySwitchValue.ON, item.isProgress)
                // The listener is assigned on every bind, so it always copies the row bound now,
                // not the one a recycled holder showed before.
                switchButton.stateChangeListener = { isOn ->
                    onSetDeviceStateListener(item.copy(value = if (isOn) BinarySwitchValue.ON else BinarySwitchValue.OFF))
                }
            }
            is BinarySwitchZWaveSubDevice -> {
                switchButton.setState((item.nextValue ?: item.value) == BinarySwitchValue.ON, item.isProgress)
                switchButton.stateChangeListener = { isOn ->
                    onSetDeviceStateListener(item.copy(value = if (isOn) BinarySwitchValue.ON else BinarySwitchValue.OFF))
                }
            }
            is DoorLock -> {
                // On means locked. UNKNOWN shows as off, like UNLOCK. Turning the switch on sends
                // LOCK and turning it off sends UNLOCK.
                switchButton.setState((item.nextValue ?: item.value) == DoorLockValue.LOCK, item.isProgress)
                switchButton.stateChangeListener = { isOn ->
                    onSetDeviceStateListener(item.copy(value = if (isOn) DoorLockValue.LOCK else DoorLockValue.UNLOCK))
                }
            }
            else -> throw IllegalArgumentException("Try to handle invalid state")
        }
    }
}
