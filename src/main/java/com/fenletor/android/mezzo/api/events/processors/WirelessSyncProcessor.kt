/*
 * Syncs the current hub's wireless devices with the UserWirelessData list in a
 * WirelessListResponse. Stored rows come from the wireless devices URI, and getWhere filters them
 * to the hub's mezzo_id. Each row pairs with the entry whose decoded key equals its deviceNumber,
 * and a matched device is updated through WirelessDevice.patch.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.WirelessListResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.model.UserWirelessData

class WirelessSyncProcessor : SyncByPatchProcessor<WirelessDevice, UserWirelessData, Long, WirelessListResponse>() {

  override fun getId(entity: WirelessDevice): Long {
    return entity.id
  }

  override fun getWhere(): String {
    return "mezzo_id = ${HubManager.requireHub().id}";
  }

  override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES
  override fun getEntityClass(): Class<WirelessDevice> = WirelessDevice::class.java


  override fun getPatchList(response: WirelessListResponse): MutableList<UserWirelessData> {
    return response.wirelessDataList
  }

  override fun patchModel(model: WirelessDevice, patch: UserWirelessData): WirelessDevice {
    return model.patch(patch)
  }

  override fun buildModel(patch: UserWirelessData): WirelessDevice {
    // Stamps the current hub id on the new device, so it falls under the same mezzo_id filter that
    // getWhere applies.
    return WirelessDevice.fromCoreData(patch).apply { mezzoId = HubManager.requireHub().id }
  }

  override fun compare(model: WirelessDevice, patch: UserWirelessData): Boolean {
    // The key is decoded together with the isDetector flag, so the raw key is never compared
    // directly.
    return model.deviceNumber == WirelessDevice.keyDecoding(patch.key, patch.isDetector);
  }
}
