/*
 * Messages of the sub-devices editor: ChangeSubDevice carries one edited endpoint, state holds the
 * list with an isChanged flag, and SaveSubDevices hands the list back in a bundle.
 */
package com.fenletor.android.mezzo.mvi.mvi.editDevice

import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto

data class EditZWaveSubDevicesState(
    val subDevices: List<SubDeviceDto>,
    val isChanged: Boolean
)

sealed class EditZWaveSubDevicesAction {
    data class ChangeSubDevice(val subDevice: SubDeviceDto) : EditZWaveSubDevicesAction()
    object Save : EditZWaveSubDevicesAction()
}

sealed class EditZWaveSubDevicesEffect {
    data class SaveSubDevices(val subDevicesBundle: ZWaveSubDevicesChangesBundle) : EditZWaveSubDevicesEffect()
}
