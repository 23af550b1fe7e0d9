/*
 * Lists SimpleCheckedItem rows through ListAdapter, diffing submitted lists with ItemDiffUtil.
 * Every holder gets the same click callback when it is created, and binding hands the item at each
 * position to the holder.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenletor.android.mezzo.databinding.SimpleSelectedItemBinding
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

class SimpleSelectedListAdapter(
        private val onClick: (SimpleCheckedItem) -> Unit
) : ListAdapter<SimpleCheckedItem, SimpleCheckedViewHolder>(ItemDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleCheckedViewHolder {
        // Inflated without attaching, since RecyclerView attaches the row itself.
        val binding = SimpleSelectedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SimpleCheckedViewHolder(binding, onClick)
    }

    override fun onBindViewHolder(holder: SimpleCheckedViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }

}
