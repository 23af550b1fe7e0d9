/*
 * Syncs the single UnitDevice from a UnitDeviceResponse with stored Mezzo rows, pairing them by
 * serial number. New rows are filled by fromUnitDevice. Updates also guard the firmware version: a
 * known version newer than the one the device reports is kept on the model. That version is also
 * sent to the server as an update on an IO thread, without waiting for the result.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.api.response.UnitDeviceResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.toNumber
import rx.Completable
import rx.schedulers.Schedulers

class UnitDeviceSyncProcessor : SyncByPatchProcessor<Mezzo, UnitDevice, Long, UnitDeviceResponse>() {
    override fun getId(entity: Mezzo) = entity.id!!

    override fun getPatchList(response: UnitDeviceResponse) = mutableListOf(response.unitDevice)

    override fun buildModel(patch: UnitDevice): Mezzo = Mezzo().fromUnitDevice(patch)

    override fun patchModel(model: Mezzo, patch: UnitDevice): Mezzo {
        val currentFirmware = model.firmware
        // The known firmware is the model's own, or the FirmwareVersion program option when the
        // model has none; savedFirmwareVersion makes the same choice, converted with toNumber.
        val knownFirmware = currentFirmware ?: ProgramOption.FirmwareVersion.get()
        val savedFirmwareVersion = if (currentFirmware != null)
            currentFirmware.toNumber()
        else
            ProgramOption.FirmwareVersion.get()?.toNumber()

        val deviceFirmwareVersion = patch.firmwareVersion?.toNumber()
        // Example: a known version converting to 5 with a reported one converting to 4, or with
        // none reported, takes this branch; a reported 5 or 6 does not, and with no known version
        // the branch is never taken.
        if (savedFirmwareVersion != null
                && (deviceFirmwareVersion == null || deviceFirmwareVersion < savedFirmwareVersion)) {
            // The device reports an older firmware than known locally: push the known one back to the server
            val updateUnitDeviceRequest = UpdateUnitDeviceRequest(com.fenletor.android.mezzo.api.request.UnitDevice(
                    firmwareVersion = knownFirmware
            ), model.serial)
            Completable.fromCallable { UnitDeviceApiRequester.updateUnitDevice(updateUnitDeviceRequest) }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            return model.fromUnitDevice(patch).apply {
                firmware = knownFirmware
            }
        }
        return model.fromUnitDevice(patch)
    }

    override fun getEntityUri(): Uri? = MezzoContentProvider.CONTENT_URI_MEZZO

    override fun getEntityClass() = Mezzo::class.java

    override fun compare(model: Mezzo, patch: UnitDevice) = model.serial == patch.serialNumber
}
