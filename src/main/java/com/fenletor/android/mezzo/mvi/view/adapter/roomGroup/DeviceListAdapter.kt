/*
 * Feeds a RecyclerView with DeviceDto rows that DeviceDiffUtil compares. It passes both optional
 * click callbacks and the isGroup supplier unchanged into every DeviceViewHolder it creates.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.roomGroup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenletor.android.mezzo.databinding.MyDevicesSimpleDeviceLayoutBinding
import com.fenletor.android.mezzo.mvi.dto.DeviceDto

internal class DeviceListAdapter(
    private val onLongClick: ((DeviceDto) -> Unit)?,
    private val onClick: ((DeviceDto) -> Unit)?,
    private val isGroup: () -> Boolean
): ListAdapter<DeviceDto, DeviceViewHolder>(DeviceDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = MyDevicesSimpleDeviceLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding,onLongClick,onClick,isGroup)
    }

    /**
     * Binding only hands the item at this position to the holder. All per-row view logic lives in
     * DeviceViewHolder.onBind.
     */
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)

    }
}
