/*
 * Fills a shared icon, title and value row for six item types. onBind tests the item against each
 * type in turn, sets the three views from that type's fields, and returns. An item that matches
 * none of the types throws. The notification, binary sensor and basic set types show a capitalised
 * detected text plus a time difference, or a capitalised not-detected text when no time difference
 * is known.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ZwaveInfoCommonLayoutBinding
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BasicSetItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BatteryItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BinarySensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.EnergyItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.MultilevelSensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.SensorNotificationItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem

class ZWaveInfoCommonViewHolder(binding: ZwaveInfoCommonLayoutBinding): BaseZWaveInfoViewHolder<ZwaveInfoCommonLayoutBinding>(binding) {

    override fun onBind(item: ZWaveInfoItem) {
        val context = binding.root.context

       // The sensor title joins the item's name, a space, and a lowercase suffix string.
       if (item is MultilevelSensorItem) {
           binding.iconImage.setImageResource(item.icon)
           binding.titleText.text = "${item.name} ${context.getString(R.string.zwave_info_sensor_lowercase)}"
           binding.valueText.text = item.value
           return
       }

        if (item is SensorNotificationItem) {
            binding.iconImage.setImageResource(R.drawable.ic_sensor_notification)
            binding.titleText.text = item.name
            // When timeDiff is present, the value is the detected text, a comma, then
            // getStringDiff's text. When it is null, the value is the not-detected text.
            // replaceFirstChar uppercases only the first character of each resource string and
            // leaves the rest as stored.
            binding.valueText.text = item.timeDiff?.let { timeDiff ->
                "${context.getString(R.string.zwave_info_status_detected).replaceFirstChar { it.uppercaseChar() }}, ${timeDiff.getStringDiff(context)}"
            } ?: context.getString(R.string.zwave_info_status_not_detected).replaceFirstChar { it.uppercaseChar() }
           return
        }

        if (item is BinarySensorItem) {
            binding.iconImage.setImageResource(item.icon)
            binding.titleText.text = "${item.name} ${context.getString(R.string.zwave_info_sensor_lowercase)}"
            // Uses the same detected or not-detected rule as the notification branch, but with the
            // item's own icon and the sensor title form.
            binding.valueText.text = item.timeDiff?.let { timeDiff ->
                "${context.getString(R.string.zwave_info_status_detected).replaceFirstChar { it.uppercaseChar() }}, ${timeDiff.getStringDiff(context)}"
            } ?: context.getString(R.string.zwave_info_status_not_detected).replaceFirstChar { it.uppercaseChar() }
            return
        }

        if (item is BatteryItem) {
            binding.iconImage.setImageResource(R.drawable.ic_battery)
            binding.titleText.text = binding.root.context.getString(R.string.zwave_info_battery_level)
            binding.valueText.text = item.value
            return
        }

        // Basic set uses a fixed icon and title; only the detection value comes from the item.
        if (item is BasicSetItem) {
            binding.iconImage.setImageResource(R.drawable.ic_multilevel_sensor)
            binding.titleText.text = context.getString(R.string.zwave_info_basic_sensor)
            binding.valueText.text = item.timeDiff?.let { timeDiff ->
                "${context.getString(R.string.zwave_info_status_detected).replaceFirstChar { it.uppercaseChar() }}, ${timeDiff.getStringDiff(context)}"
            } ?: context.getString(R.string.zwave_info_status_not_detected).replaceFirstChar { it.uppercaseChar() }
            return
        }

        if (item is EnergyItem) {
            // For example, a value of 12.5 with scale kWh gives "12.5 kWh". A null value gives the
            // n/a string whatever the scale.
            val data = if (item.value == null) context.getString(R.string.zwave_info_na) else "${item.value} ${item.scale}"
            val prData = item.timeDiff?.getStringDiff(context)
            // When timeDiff is null or its text is empty, no comma is added and the row shows only
            // the reading, such as "12.5 kWh". Otherwise it becomes "12.5 kWh, " followed by the
            // difference text.
            val value = if (prData.isNullOrEmpty()) data else "$data, $prData"
            binding.titleText.setText(R.string.zwave_info_energy_data)
            binding.iconImage.setImageResource(R.drawable.ic_energy)
            binding.valueText.text = value
            return
        }

        // Reached only when the item is none of the six handled types.
        throw IllegalArgumentException("Try to handle invalid state")
    }
}
