package com.fenletor.android.mezzo.mvi.view.adapter.roomGroup

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto

/** A row keeps its identity by id; any other change rebinds it in place. */
class RoomGroupDiffUtil : DiffUtil.ItemCallback<RoomGroupDto>() {
    override fun areItemsTheSame(oldItem: RoomGroupDto, newItem: RoomGroupDto): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RoomGroupDto, newItem: RoomGroupDto): Boolean = oldItem == newItem
}
