/*
 * Applies a user's edits to a Z-Wave device in three places: the local device object, the hub over
 * the socket requester, and the Sphere cloud API. editDevice changes the stored device's fields
 * and sends it to the hub first. It then syncs the alarm-system security option and the
 * sub-devices, and finally reloads the device by id and pushes it to the Sphere. Every step is a
 * blocking call on the caller's thread.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.api.request.zwave.toZWaveInfoSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveSecurityOptionSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveUpdateRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvi.mvi.editDevice.SecurityOption
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.utils.ILoggable

class EditZWaveDeviceUseCase(
    private val database: ZWaveDeviceDatabase,
    private val socketRequester: IZwaveSocketRequester,
    private val apiRequester: IZWaveApiRequester,
) : ILoggable {

    fun editDevice(changes: ZWaveDeviceChanges) {
        // requireNotNull throws IllegalArgumentException when no device has modelId. toInt keeps
        // only the low 32 bits of the room and group numbers, so values above Int.MAX_VALUE wrap.
        val extDevice = requireNotNull(database.getZWaveDeviceById(changes.modelId)).let {
            it.name = changes.name
            it.iconCode = changes.iconCode
            it.groupId = changes.groupNumber.toInt()
            it.roomId = changes.roomNumber.toInt()
            it

        }
        EventProcessing.processResponse(socketRequester.editZwaveDevice(extDevice))

        editSecurityOption(extDevice, changes.securityOption)
        editSubDevices(extDevice, changes.subDevicesChange)
        //update on the Sphere
        editDeviceOnSphere(extDevice)
    }

    private fun editSubDevices(
        zWaveDevice: ZWaveDevice,
        subDevicesChanges: List<SubDeviceDto>,
    ) {
        // Sub-devices are compared against the device returned by refreshZWaveDeviceSubdevices,
        // not against the edited object.
        val deviceWithSubDevices = database.refreshZWaveDeviceSubdevices(zWaveDevice)

        // A change is sent only when a stored sub-device has the same number and differs in name
        // or hidden flag. For example, DTO 2 "Lamp" (not hidden) against stored "Lamp" (not
        // hidden) is skipped. A DTO number with no stored match is ignored.
        subDevicesChanges.forEach { subDeviceDto ->
            deviceWithSubDevices.subDevices?.firstOrNull { it.subDeviceNumber == subDeviceDto.subDeviceId }
                ?.takeIf { subDevice ->
                    subDevice.name != subDeviceDto.name || subDevice.isHidden != subDeviceDto.isHidden
                }
                ?.let {
                    it.name = subDeviceDto.name
                    it.isHidden = subDeviceDto.isHidden
                    // The hub is told first, then the same changed object is written to the
                    // database.
                    socketRequester.editZwaveSubDevice(it)
                    // update DB
                    database.updateZWaveSubDevice(it)
                }
        }
    }

    private fun editSecurityOption(zWaveDevice: ZWaveDevice, securityOption: SecurityOption) {
        // Nothing is sent when the requested code equals the device's current one, and a device
        // with no option compares as null. NO_OPTION removes the device from the alarm system,
        // while any other option registers it with that code.
        zWaveDevice.takeIf { securityOption.code != it.alarmSystemData.option?.code }?.let {
            EventProcessing.processResponse(if (securityOption != SecurityOption.NO_OPTION) {
                socketRequester.registerInMezzoAlarmSystem(
                    it.id, it.deviceNumber, securityOption.code
                )
            } else {
                socketRequester.deleteFromMezzoAlarmSystem(
                    it.id, it.deviceNumber
                )
            })
        }
    }

    private fun editDeviceOnSphere(zWaveDevice: ZWaveDevice) {
        val extDevice = requireNotNull(database.getZWaveDeviceById(zWaveDevice.id))
        // The four updates run in order, so a MezzoApiError stops the calls after the failing one.
        try {
            apiRequester.updateDevice(extDevice.toZWaveUpdateRequest())
            apiRequester.updateDeviceIcon(
                extDevice.deviceNumber.toInt(),
                extDevice.iconCode
            )
            apiRequester.updateDeviceInfo(extDevice.toZWaveInfoSphereRequest())
            apiRequester.updateDeviceSecurityOption(extDevice.toZWaveSecurityOptionSphereRequest())
        } catch (e: MezzoApiError) {
            log("ZWave partially updating on the Sphere error", e)
            // For any other error code the failure is only logged. A device the cloud doesn't
            // know is added to it whole.
            if (e.eventCode == 404) {
                apiRequester.getFullAddDeviceCompletable(extDevice).blockingAwait()
            }
        }
    }

    /**
     * Holds the form values for one edit. The room and group numbers arrive as Long and are
     * narrowed to Int in editDevice.
     */
    class ZWaveDeviceChanges(
        val modelId: Long,
        val name: String,
        val iconCode: Int,
        val roomNumber: Long,
        val groupNumber: Long,
        val securityOption: SecurityOption,
        val subDevicesChange: List<SubDeviceDto>,
    )
}
