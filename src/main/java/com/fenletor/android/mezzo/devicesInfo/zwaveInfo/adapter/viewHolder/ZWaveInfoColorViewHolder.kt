/*
 * Binds a ColorItem to the colour row. When the item holds a colour, the card is shown and tinted
 * with it. Otherwise a message says whether the colour is still being fetched or could not be got.
 * Any other item type throws.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder

import android.graphics.Color

import androidx.core.view.isVisible

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ZwaveInfoColorLayoutBinding
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ColorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem

class ZWaveInfoColorViewHolder(binding: ZwaveInfoColorLayoutBinding): BaseZWaveInfoViewHolder<ZwaveInfoColorLayoutBinding>(binding) {

    override fun onBind(item: ZWaveInfoItem) {
        if (item !is ColorItem) throw IllegalArgumentException("Try to handle invalid state")
        val context = binding.root.context

        // Exactly one of the card and the message is visible, decided only by whether color is
        // null.
        binding.card.isVisible = item.color != null
        binding.messageText.isVisible = item.color == null

        // The progress flag picks both the text and its colour: white progress text while loading,
        // red error text otherwise.
        binding.messageText.text = context.getString((if(item.isInProgress) R.string.zwave_info_progress else R.string.zwave_info_get_colour_error))
        binding.messageText.setTextColor(if(item.isInProgress) Color.WHITE else Color.RED)
        binding.messageText.textSize = if(item.color != null) 18f else 14f
        binding.messageText.setPadding(0, if(item.isInProgress) 14 else 0, 0, 0)

        // Skipped when color is null, so the card keeps its last tint, but the card is hidden in
        // that case.
        item.color?.let { binding.colourCard.setCardBackgroundColor(it.toInt()) }
    }
}
