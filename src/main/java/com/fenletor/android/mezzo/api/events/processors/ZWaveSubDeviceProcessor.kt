/*
 * Applies a single Z-Wave sub-device patch to its stored row. resolveAction always answers UPDATE.
 * getModel loads the sub-device from the sub-device URI by the response model's _id, and
 * patchModel copies the patch's name and icon onto it. In the action wrapper, the first callback
 * passes the sub-device to ZwaveProcessor.stubName and the second does nothing.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.BaseEntityPatchProcessor
import com.fenletor.android.mezzo.api.events.processors.util.DBAction
import com.fenletor.android.mezzo.api.events.processors.wrappers.DBActionWrapper
import com.fenletor.android.mezzo.api.response.ZwaveSubDeviceResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice

class ZWaveSubDeviceProcessor : BaseEntityPatchProcessor<ZWaveSubDevice, ZwaveSubDeviceResponse, ZwaveSubDeviceResponse.Patch>() {

  override fun resolveAction(response: ZwaveSubDeviceResponse): DBAction? {
    return DBAction.UPDATE
  }

  override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES

  override fun getModel(response: ZwaveSubDeviceResponse): ZWaveSubDevice {
    return ZWaveSubDevice
        .byId(entityUri, response.model._id, ZWaveSubDevice::class.java)
  }

  override fun getPatch(response: ZwaveSubDeviceResponse): ZwaveSubDeviceResponse.Patch {
    return response.patch;
  }

  override fun patchModel(model: ZWaveSubDevice, patch: ZwaveSubDeviceResponse.Patch): ZWaveSubDevice {
    // Both fields are overwritten as given, with no check against the stored values.
    model.name = patch.name;
    model.iconCode = patch.icon
    return model;
  }

  override fun buildModel(patch: ZwaveSubDeviceResponse.Patch): ZWaveSubDevice {
    // Throws on every call, because this processor only supplies stored models through getModel.
    throw IllegalStateException("Can't build model from patch");
  }


  override fun getActionWrapper(): DBActionWrapper<ZWaveSubDevice>? {
    return DBActionWrapper<ZWaveSubDevice>(
        { subDevice, _, _ ->
          ZwaveProcessor.stubName(subDevice)
        },
        { _, _, _ -> })
  }
}
