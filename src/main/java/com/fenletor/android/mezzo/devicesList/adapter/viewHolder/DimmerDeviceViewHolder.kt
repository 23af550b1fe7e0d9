/*
 * Binds a Dimmer row: name, an icon that opens the Z-Wave info dialog, a percentage label, a
 * progress indicator and a seek bar. The shown level uses the pending nextValue before the stored
 * value, and the device's top level 99 is shown as 100. Dragging only updates the label. On
 * release, a copy of the row with the new level goes to onSetDeviceStateListener.
 */
package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import android.widget.SeekBar
import com.fenletor.android.mezzo.databinding.MyDevicesDimmerDeviceLayoutBinding
import com.fenletor.android.mezzo.devicesList.adapter.dialog.ZWaveInfoDialog
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.Dimmer

/**
 * Row of a Z-Wave multilevel switch: the level is shown 0..100 and sent when the user lets go.
 */
class DimmerDeviceViewHolder(
    binding: MyDevicesDimmerDeviceLayoutBinding,
    onEditZWaveClickListener: (Long) -> Unit,
    onEditZWaveColourClickListener: (Long) -> Unit,
    private val onSetDeviceStateListener: (DeviceState) -> Unit
) : BaseDeviceViewHolder<MyDevicesDimmerDeviceLayoutBinding>(binding) {

    private val zWaveDialog = ZWaveInfoDialog(binding.root.context, onEditZWaveClickListener, onEditZWaveColourClickListener)

    override fun onBind(item: DeviceState) {
        if (item !is Dimmer) throw IllegalArgumentException("Try to handle invalid state")
        binding.nameText.text = item.name
        binding.iconImage.setImageResource(item.icon)
        binding.iconImage.setOnClickListener { zWaveDialog.showDialog(item) }

        // Example: value 99 with no nextValue shows 100%, and nextValue 40 shows 40% whatever
        // value is. Other levels pass through unchanged.
        val shownValue = (item.nextValue ?: item.value).let { if (it == MAX_DEVICE_LEVEL) MAX_LEVEL else it }
        binding.valueText.text = "$shownValue%"
        binding.progress.visibility = if (item.isProgress) android.view.View.VISIBLE else android.view.View.GONE
        // The old listener is removed before max and progress are reset, so a recycled holder does
        // not report this change through the previous row's listener.
        binding.dimmerSeekBar.setOnSeekBarChangeListener(null)
        binding.dimmerSeekBar.max = MAX_LEVEL
        binding.dimmerSeekBar.progress = shownValue
        binding.dimmerSeekBar.isEnabled = !item.isProgress
        binding.dimmerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) binding.valueText.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Example: releasing at 100 sends 99, and releasing at 42 sends 42. nextValue and
            // isProgress are copied unchanged from the bound row.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The device's top level is 99, which the list shows as 100.
                onSetDeviceStateListener(item.copy(value = seekBar.progress.coerceAtMost(MAX_DEVICE_LEVEL)))
            }
        })
    }

    private companion object {
        const val MAX_LEVEL = 100
        const val MAX_DEVICE_LEVEL = 99
    }
}
