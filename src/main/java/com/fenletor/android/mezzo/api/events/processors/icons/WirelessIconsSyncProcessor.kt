/*
 * Copies icon codes from the twrIcons list of a GetDevicesIconsResponse onto the current hub's
 * stored wireless devices. Devices are read from the wireless devices URI, and getWhere limits
 * them to the hub's mezzo_id. An icon applies to the device whose number equals the icon's number,
 * and only iconCode changes.
 */
package com.fenletor.android.mezzo.api.events.processors.icons

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.model.IconResponse
import com.fenletor.android.mezzo.api.response.GetDevicesIconsResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.utils.HubManager

class WirelessIconsSyncProcessor : SyncByPatchProcessor<WirelessDevice, IconResponse, Long, GetDevicesIconsResponse>() {

  override fun getId(entity: WirelessDevice): Long {
    return entity.id
  }

  override fun getWhere(): String {
    return "mezzo_id = ${HubManager.requireHub().id}";
  }

  override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES
  override fun getEntityClass(): Class<WirelessDevice> = WirelessDevice::class.java


  override fun getPatchList(response: GetDevicesIconsResponse): MutableList<IconResponse> {
    // toMutableList makes a new list, which meets the mutable return type without touching the
    // response's list.
    return response.icons.twrIcons.toMutableList()
  }

  override fun patchModel(model: WirelessDevice, patch: IconResponse): WirelessDevice? {
    model.iconCode = patch.icon;
    return model;
  }

  override fun buildModel(patch: IconResponse): WirelessDevice? {
    return null
  }

  override fun compare(model: WirelessDevice, patch: IconResponse): Boolean {
    // Matches on number, whereas ZwaveIconsSyncProcessor matches on deviceNumber.
    return model.number == patch.number
  }

  override fun useHardMerge(): Boolean {
    return false;
  }
}
