/*
 * Feeds a RecyclerView with RoomGroupInDeviceDto rows, and ListAdapter works out list changes
 * through RoomGroupDiffUtil whenever a new list is submitted. Every RoomGroupViewHolder it creates
 * gets the same four callbacks, so binding only has to pass in the current item.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.editDevice

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenletor.android.mezzo.databinding.ItemRoomGroupInDeviceBinding
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto

internal class RoomGroupListAdapter(
    private val onAddClick: (Long) -> Unit,
    private val onRemoveClick: () -> Unit,
    private val onLongClick: (Long) -> Unit,
    private val isGroup: () -> Boolean
): ListAdapter<RoomGroupInDeviceDto, RoomGroupViewHolder>(RoomGroupDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomGroupViewHolder {
        val binding = ItemRoomGroupInDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RoomGroupViewHolder(binding, onAddClick, onRemoveClick, onLongClick,isGroup)
    }

    /**
     * Runs each time a recycled holder is reused, so the holder's onBind must reset any state left
     * over from the last row.
     */
    override fun onBindViewHolder(holder: RoomGroupViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }
}
