/*
 * Syncs the stored Mezzo rows with the unit devices listed in a UnitDevicesListResponse, pairing
 * them by serial number, and hands a UnitDeviceActionWrapper to the base class. Only a device
 * whose wizard status is UNIT_ADMIN_CREATED can create a new row. For a matched row, that status
 * refreshes its data from the device and clears isDeleted, while any other status leaves its data
 * as stored and sets isDeleted.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.events.processors.wrappers.UnitDeviceActionWrapper
import com.fenletor.android.mezzo.api.model.UnitDevice
import com.fenletor.android.mezzo.api.model.WizardStatus
import com.fenletor.android.mezzo.api.response.UnitDevicesListResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Mezzo

class UnitDevicesMezzoSyncProcessor : SyncByPatchProcessor<Mezzo, UnitDevice, Long, UnitDevicesListResponse>(UnitDeviceActionWrapper()) {

    override fun getId(entity: Mezzo) = entity.id!!

    override fun getPatchList(response: UnitDevicesListResponse) = response.unitDevices

    override fun buildModel(patch: UnitDevice) =
            if (patch.wizardStatus == WizardStatus.UNIT_ADMIN_CREATED)
                /**
                 * apply returns the new Mezzo it was called on, not the result of fromUnitDevice.
                 */
                Mezzo().apply { fromUnitDevice(patch) }
            else
                null

    override fun patchModel(model: Mezzo, patch: UnitDevice) : Mezzo {
        // For any other wizard status, the stored hub keeps its data: the cloud no longer counts
        // its set-up as done, so it was reset to its defaults and shows as deleted.
        if (patch.wizardStatus == WizardStatus.UNIT_ADMIN_CREATED)
            model.fromUnitDevice(patch)
        model.isDeleted = patch.wizardStatus != WizardStatus.UNIT_ADMIN_CREATED
        return model
    }

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_MEZZO

    override fun getEntityClass() = Mezzo::class.java

    override fun compare(model: Mezzo, patch: UnitDevice) = model.serial == patch.serialNumber
}
