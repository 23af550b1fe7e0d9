package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem

/** A row of the Z-Wave info list, bound to its layout. */
abstract class BaseZWaveInfoViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {

    abstract fun onBind(item: ZWaveInfoItem)
}
