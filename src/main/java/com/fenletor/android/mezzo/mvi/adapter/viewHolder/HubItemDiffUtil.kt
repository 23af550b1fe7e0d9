package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

/** The same row is the same kind of item with the same id. */
class HubItemDiffUtil : DiffUtil.ItemCallback<HubItemState>() {
    override fun areItemsTheSame(oldItem: HubItemState, newItem: HubItemState): Boolean =
        oldItem::class == newItem::class && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: HubItemState, newItem: HubItemState): Boolean = oldItem == newItem
}
