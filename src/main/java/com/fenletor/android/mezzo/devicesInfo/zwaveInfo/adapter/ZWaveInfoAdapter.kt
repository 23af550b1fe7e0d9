/*
 * Feeds a RecyclerView list of Z-Wave info items and picks one of three row layouts per item.
 * getItemViewType maps each item's runtime type to an ItemViewType ordinal. RecyclerView passes
 * that number back to onCreateViewHolder, which inflates the matching binding and view holder, and
 * onBindViewHolder then hands the item to that holder's onBind. ListAdapter applies list updates
 * using ZWaveInfoDiffUtil to find which rows changed. The mapping in getItemViewType and the
 * branches in onCreateViewHolder must stay in step, because a number with no branch throws.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding

import com.fenletor.android.mezzo.databinding.ZwaveInfoColorLayoutBinding
import com.fenletor.android.mezzo.databinding.ZwaveInfoCommonLayoutBinding
import com.fenletor.android.mezzo.databinding.ZwaveInfoInfoLayoutBinding
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder.BaseZWaveInfoViewHolder
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder.ZWaveInfoColorViewHolder
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder.ZWaveInfoCommonViewHolder
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder.ZWaveInfoInfoViewHolder
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BasicSetItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BatteryItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BinarySensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ColorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.EnergyItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.InfoItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.MultilevelSensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.SensorNotificationItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem

class ZWaveInfoAdapter: ListAdapter<ZWaveInfoItem, BaseZWaveInfoViewHolder<out ViewBinding>>(ZWaveInfoDiffUtil()) {

    /**
     * Only each entry's ordinal is used, as the integer view type. Reordering the entries changes
     * the numbers, but both methods read ordinals the same way, so they stay consistent.
     */
    private enum class ItemViewType {
        COLOR,
        INFO,
        COMMON
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseZWaveInfoViewHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        // Each holder type names its own binding class, so it is cast to the ViewBinding form the
        // return type declares. Generic arguments are erased at runtime, so the cast does not
        // check the binding type.
        return when (viewType) {
            ItemViewType.COMMON.ordinal -> {
                val binding = ZwaveInfoCommonLayoutBinding.inflate(inflater, parent, false)
                ZWaveInfoCommonViewHolder(binding) as BaseZWaveInfoViewHolder<ViewBinding>
            }
            ItemViewType.INFO.ordinal -> {
                val binding = ZwaveInfoInfoLayoutBinding.inflate(inflater, parent, false)
                ZWaveInfoInfoViewHolder(binding) as BaseZWaveInfoViewHolder<ViewBinding>
            }
            ItemViewType.COLOR.ordinal -> {
                val binding = ZwaveInfoColorLayoutBinding.inflate(inflater, parent, false)
                ZWaveInfoColorViewHolder(binding) as BaseZWaveInfoViewHolder<ViewBinding>
            }
            else -> throw IllegalArgumentException("View type not found: $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseZWaveInfoViewHolder<out ViewBinding>, position: Int) {
        // Holders check the item type inside onBind. A holder created for one view type must only
        // get items that getItemViewType sent to that type.
        val item = getItem(position)
        holder.onBind(item)
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only while every subtype of ZWaveInfoItem is
        // listed. Six sensor-style types share the COMMON row.
        return when (getItem(position)) {
            is MultilevelSensorItem -> ItemViewType.COMMON.ordinal
            is BatteryItem -> ItemViewType.COMMON.ordinal
            is BinarySensorItem -> ItemViewType.COMMON.ordinal
            is SensorNotificationItem -> ItemViewType.COMMON.ordinal
            is BasicSetItem -> ItemViewType.COMMON.ordinal
            is EnergyItem -> ItemViewType.COMMON.ordinal

            is InfoItem -> ItemViewType.INFO.ordinal
            is ColorItem -> ItemViewType.COLOR.ordinal
        }
    }
}
