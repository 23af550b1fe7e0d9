/*
 * Copies icon codes from the zwaveIcons list of a GetDevicesIconsResponse onto the current hub's
 * stored Z-Wave devices. Devices are read from the Z-Wave devices URI, and getWhere filters them
 * to the hub's mezzo_id. An icon applies to the device whose deviceNumber equals the icon's number
 * converted to Long. Only iconCode changes, and buildModel returns null for every icon.
 */
package com.fenletor.android.mezzo.api.events.processors.icons

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.model.IconResponse
import com.fenletor.android.mezzo.api.response.GetDevicesIconsResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.HubManager

class ZwaveIconsSyncProcessor : SyncByPatchProcessor<ZWaveDevice, IconResponse, Long, GetDevicesIconsResponse>() {

  override fun useHardMerge(): Boolean {
    return false;
  }

  override fun getId(entity: ZWaveDevice): Long {
    return entity.id
  }

  override fun getWhere(): String {
    return "mezzo_id = ${HubManager.requireHub().id}";
  }

  override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_DEVICES
  override fun getEntityClass(): Class<ZWaveDevice> = ZWaveDevice::class.java


  override fun getPatchList(response: GetDevicesIconsResponse): MutableList<IconResponse> {
    // Returns a new mutable copy of zwaveIcons, leaving the response's own list untouched.
    return response.icons.zwaveIcons.toMutableList()
  }

  override fun patchModel(model: ZWaveDevice, patch: IconResponse): ZWaveDevice? {
    model.iconCode = patch.icon;
    return model;
  }

  override fun buildModel(patch: IconResponse): ZWaveDevice? {
    return null;
  }

  override fun compare(model: ZWaveDevice, patch: IconResponse): Boolean {
    return model.deviceNumber == patch.number.toLong();
  }
}
