/*
 * Binds one option row: the title, the subtitle only when there is one, the radio state, and a
 * click on the whole row that reports the item to onClick.
 */
package com.fenletor.android.mezzo.mvp.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.databinding.SimpleSelectedItemBinding
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

/** A row of SimpleSelectedListAdapter: the option's name, its subtitle if any, and its check. */
class SimpleCheckedViewHolder(
    private val binding: SimpleSelectedItemBinding,
    private val onClick: (SimpleCheckedItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(item: SimpleCheckedItem) {
        binding.title.setText(item.name)
        // With no subtitle the view is hidden rather than blanked, so a recycled row's old text is
        // not shown.
        binding.subTitle.visibility = if (item.subTitle == null) View.GONE else View.VISIBLE
        item.subTitle?.let { binding.subTitle.setText(it) }
        binding.radioButton.isChecked = item.isChecked
        // The listener is replaced on each bind, so a reused row reports the item it now shows.
        binding.root.setOnClickListener { onClick(item) }
    }
}
