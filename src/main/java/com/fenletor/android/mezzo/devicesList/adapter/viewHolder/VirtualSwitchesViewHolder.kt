/*
 * Holder for the virtual-switches entry: each bind shows the item's icon and sets a root click
 * listener that calls the constructor's no-argument callback, so the item itself is never passed
 * on.
 */
package com.fenletor.android.mezzo.devicesList.adapter.viewHolder

import com.fenletor.android.mezzo.databinding.MyDevicesVirtualSwitchesLayoutBinding
import com.fenletor.android.mezzo.devicesList.model.DeviceState

class VirtualSwitchesViewHolder(binding: MyDevicesVirtualSwitchesLayoutBinding, private val onClickListener: () -> Unit) :
    BaseDeviceViewHolder<MyDevicesVirtualSwitchesLayoutBinding>(binding) {

    override fun onBind(item: DeviceState) {
        binding.iconImage.setImageResource(item.icon)
        binding.root.setOnClickListener {
            onClickListener.invoke()
        }
    }
}
