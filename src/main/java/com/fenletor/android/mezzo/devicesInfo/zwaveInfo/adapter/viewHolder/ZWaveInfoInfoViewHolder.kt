/*
 * Shows an InfoItem's details as four text lines. Each line is a label resource, a space, and one
 * of the item's properties.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.viewHolder

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ZwaveInfoInfoLayoutBinding
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.InfoItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem

class ZWaveInfoInfoViewHolder(binding: ZwaveInfoInfoLayoutBinding): BaseZWaveInfoViewHolder<ZwaveInfoInfoLayoutBinding>(binding) {

    override fun onBind(item: ZWaveInfoItem) {
        // Throws for any other item type; the adapter's view type mapping sends only InfoItem
        // here.
        if (item !is InfoItem) throw IllegalArgumentException("Try to handle invalid state")
        val context = binding.mainLayout.context

        // For example, a deviceType of Switch gives the label text, a space, then Switch; the
        // other three lines follow the same pattern.
        val deviceType = context.getString(R.string.zwave_info_device_type) + " ${item.deviceType}"
        binding.deviceTypeText.text = deviceType

        val zwId = context.getString(R.string.zwave_info_zw_id) + " ${item.zwId}"
        binding.zwaveIdText.text = zwId

        val zwType = context.getString(R.string.zwave_info_zw_type) + " ${item.zwType}"
        binding.zwaveTypeText.text = zwType

        val securityStatus = context.getString(R.string.zwave_info_sucure_status) + " ${item.secureMode}"
        binding.zwaveSecureModeText.text = securityStatus
    }

}
