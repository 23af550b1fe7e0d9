package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

/** A hub list row over its view binding; each subclass binds the item kind it shows. */
abstract class BaseHubViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {
    abstract fun onBind(item: HubItemState)
}
