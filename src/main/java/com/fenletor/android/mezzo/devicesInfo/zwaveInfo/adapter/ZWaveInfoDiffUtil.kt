/*
 * Tells ListAdapter whether an old and a new Z-Wave info item are the same row, and whether that
 * row's shown contents changed. Three sensor types match by name, so several of them can sit side
 * by side in one list. Four other types match on type alone.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter

import androidx.recyclerview.widget.DiffUtil

import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BasicSetItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BatteryItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BinarySensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ColorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.InfoItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.MultilevelSensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.SensorNotificationItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem

class ZWaveInfoDiffUtil: DiffUtil.ItemCallback<ZWaveInfoItem>() {

    /**
     * Both items must have the same type for a match. A pair of different types falls through to
     * the final expression and yields false. Two MultilevelSensorItems with different names are
     * treated as separate rows.
     */
    override fun areItemsTheSame(oldItem: ZWaveInfoItem, newItem: ZWaveInfoItem): Boolean {
        if (oldItem is MultilevelSensorItem && newItem is MultilevelSensorItem) {
            return oldItem.name == newItem.name
        }

        if (oldItem is BinarySensorItem && newItem is BinarySensorItem) {
            return oldItem.name == newItem.name
        }

        if (oldItem is SensorNotificationItem && newItem is SensorNotificationItem) {
            return oldItem.name == newItem.name
        }

        // Any two items of the same one of these types count as one row. A change to such an item
        // therefore shows as a content update rather than a removal and an insertion.
        return (oldItem is InfoItem && newItem is InfoItem)
                || (oldItem is ColorItem && newItem is ColorItem)
                || (oldItem is BatteryItem && newItem is BatteryItem)
                || (oldItem is BasicSetItem && newItem is BasicSetItem)
    }

    override fun areContentsTheSame(oldItem: ZWaveInfoItem, newItem: ZWaveInfoItem): Boolean {
        // Relies on the equals of the item classes. When this returns false for a matched row,
        // that row is rebound in place.
        return oldItem == newItem
    }
}
