package com.fenletor.android.mezzo.mvi.view.adapter.editDevice

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto

/** A row keeps its identity by id; any other change rebinds it in place. */
class RoomGroupDiffUtil : DiffUtil.ItemCallback<RoomGroupInDeviceDto>() {
    override fun areItemsTheSame(oldItem: RoomGroupInDeviceDto, newItem: RoomGroupInDeviceDto): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RoomGroupInDeviceDto, newItem: RoomGroupInDeviceDto): Boolean = oldItem == newItem
}
