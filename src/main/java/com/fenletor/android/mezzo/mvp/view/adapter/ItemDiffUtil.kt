package com.fenletor.android.mezzo.mvp.view.adapter

import androidx.recyclerview.widget.DiffUtil
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

/** Rows are the same option when their codes match, and unchanged when all fields match. */
class ItemDiffUtil : DiffUtil.ItemCallback<SimpleCheckedItem>() {
    override fun areItemsTheSame(oldItem: SimpleCheckedItem, newItem: SimpleCheckedItem) = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: SimpleCheckedItem, newItem: SimpleCheckedItem) = oldItem == newItem
}
