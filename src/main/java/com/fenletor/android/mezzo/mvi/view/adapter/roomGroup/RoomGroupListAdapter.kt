/*
 * Feeds RoomGroupDto items into a RecyclerView, with submitted lists diffed by RoomGroupDiffUtil.
 * Every created holder gets the same click, long-click and isGroup callbacks, and binding hands
 * the item at the position to the holder.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.roomGroup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenletor.android.mezzo.databinding.ItemRoomGroupBinding
import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto

class RoomGroupListAdapter(
    private val onClick: (Long,String) -> Unit,
    private val onLongClick: (Long,String) -> Unit,
    private val isGroup: () -> Boolean
) :
    ListAdapter<RoomGroupDto, RoomGroupViewHolder>(RoomGroupDiffUtil()){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomGroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding = ItemRoomGroupBinding.inflate(inflater, parent, false)
        return RoomGroupViewHolder(binding,onClick,onLongClick, isGroup)
    }

    override fun onBindViewHolder(holder: RoomGroupViewHolder, position: Int) {
        val dto = getItem(position)
        return holder.onBind(dto)
    }
}
