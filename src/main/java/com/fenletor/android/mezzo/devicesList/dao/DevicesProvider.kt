/*
 * Loads Z-Wave devices, Z-Wave sub-devices and wireless devices by row id through DbModel.byId on
 * three content-provider URIs, and writes a pending-state marker on Z-Wave device and sub-device
 * rows. Each method builds an RxJava Single or Completable with fromCallable, so no query or
 * update runs until subscription, and it runs on the subscriber's scheduler. The set methods write
 * is_progress true plus the requested next_value, and the disable methods write is_progress false
 * and a null next_value.
 */
package com.fenletor.android.mezzo.devicesList.dao

import android.content.ContentValues
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class DevicesProvider : IDevicesProvider {

    override fun getZWaveByIdSingle(modelId: Long): Single<ZWaveDevice> {
        // If byId yields null, fromCallable signals a NullPointerException instead of a success,
        // so a missing row surfaces as an error.
        return Single.fromCallable {
            DbModel.byId(
                MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
                modelId,
                ZWaveDevice::class.java
            )
        }
    }

    override fun getZWaveSubDeviceById(modelId: Long): Single<ZWaveSubDevice> {
        return Single.fromCallable {
            DbModel.byId(
                MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES,
                modelId,
                ZWaveSubDevice::class.java
            )
        }
    }

    override fun getTwrByIdSingle(modelId: Long): Single<WirelessDevice> {
        return Single.fromCallable {
            DbModel.byId(
                MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES,
                modelId,
                WirelessDevice::class.java
            )
        }
    }

    override fun setZWaveProgressState(modelId: Long, newValue: Int): Completable {
        // Completable.fromCallable discards the update's return value, so subscribers see only
        // completion or the thrown exception.
        return Completable.fromCallable{
            val values = ContentValues()
            values.put("is_progress", true)
            values.put("next_value", newValue)
            // The selection interpolates the Long id, so modelId 42 gives "_id = 42".
            cupboard
                .update(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, values, "_id = $modelId")
        }
    }

    override fun setZWaveSubDeviceProgressState(modelId: Long, newValue: Int): Completable {
        return Completable.fromCallable {
            val values = ContentValues()
            values.put("is_progress", true)
            values.put("next_value", newValue)
            cupboard
                .update(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, values, "_id = $modelId")
        }
    }

    override fun disableZWaveProgress(modelId: Long): Completable {
        return Completable.fromCallable {
            val values = ContentValues()
            values.put("is_progress", false)
            // putNull stores SQL NULL, so the earlier target value is cleared rather than left
            // behind.
            values.putNull("next_value")
            cupboard.update(
                MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
                values,
                "_id = $modelId"
            )
        }
    }

    override fun disableZWaveSubDeviceProgress(modelId: Long): Completable {
        return Completable.fromCallable {
            val values = ContentValues()
            values.put("is_progress", false)
            // This is the same reset as for devices, applied to the sub-device URI, so a device
            // row and its sub-device rows are cleared independently.
            values.putNull("next_value")
            cupboard.update(
                MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES,
                values,
                "_id = $modelId"
            )
        }
    }

}
