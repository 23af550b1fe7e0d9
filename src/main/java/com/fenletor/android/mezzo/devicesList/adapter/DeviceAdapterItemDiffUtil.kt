package com.fenletor.android.mezzo.devicesList.adapter

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.devicesList.model.DeviceState

/**
 * Rows are the same item when they show the same kind of device with the same id.
 */
class DeviceAdapterItemDiffUtil : DiffUtil.ItemCallback<DeviceState>() {
    override fun areItemsTheSame(oldItem: DeviceState, newItem: DeviceState): Boolean =
        oldItem::class == newItem::class && oldItem.modelId == newItem.modelId

    override fun areContentsTheSame(oldItem: DeviceState, newItem: DeviceState): Boolean = oldItem == newItem
}
