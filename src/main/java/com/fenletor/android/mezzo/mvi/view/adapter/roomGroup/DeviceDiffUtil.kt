package com.fenletor.android.mezzo.mvi.view.adapter.roomGroup

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.mvi.dto.DeviceDto

/** A row keeps its identity by id; any other change rebinds it in place. */
class DeviceDiffUtil : DiffUtil.ItemCallback<DeviceDto>() {
    override fun areItemsTheSame(oldItem: DeviceDto, newItem: DeviceDto): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DeviceDto, newItem: DeviceDto): Boolean = oldItem == newItem
}
