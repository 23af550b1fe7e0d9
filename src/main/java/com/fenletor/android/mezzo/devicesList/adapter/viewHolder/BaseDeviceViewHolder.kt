package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.devicesList.model.DeviceState

/**
 * A row of the device list bound through its view binding.
 */
abstract class BaseDeviceViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {

    abstract fun onBind(item: DeviceState)
}
