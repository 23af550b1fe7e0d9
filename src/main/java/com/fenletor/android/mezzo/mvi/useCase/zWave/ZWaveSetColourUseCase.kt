/*
 * Sends colour commands to a Z-Wave device over the socket requester, then saves the new colours
 * on the stored device and pushes them to the hub through the API. Each setter looks up the device
 * by model id and needs its colour capabilities before any command goes out. The shared
 * updateDevice step writes the database first and calls the API second, while refreshColors pulls
 * the hub's colours into the database.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.model.ZWaveColors
import com.fenletor.android.mezzo.api.request.ZwColorSwitchRgbRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo_core.model.ColorSwitchComponentEnum

class ZWaveSetColourUseCase(
    private val api: IZWaveApiRequester,
    private val requester: IZwaveSocketRequester,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase,
) : ILoggable {

    /**
     * Does nothing when no device with this model id is stored. The colours fetched for its
     * number on the hub replace the stored ones as a whole.
     */
    fun refreshColors(deviceModelId: Long) {
        zWaveDeviceDatabase.getZWaveDeviceById(deviceModelId)?.apply {
            // If the hub call throws, the assignment and the database update are skipped and the
            // exception reaches the caller.
            zwColors = api.getZWaveColors(deviceNumber).colors
            zWaveDeviceDatabase.updateZWaveDevice(this)
        }
    }

    fun setRgbColor(deviceModelId: Long, red: Int, green: Int, blue: Int) {
        // A missing device or missing capabilities throws IllegalStateException before anything is
        // sent.
        val device = zWaveDeviceDatabase.getZWaveDeviceById(deviceModelId)
            ?: error("ZWaveDevice[number:$deviceModelId] not found")
        val caps = device.zwColorCapabilities
            ?: error("ZWaveDevice[name:${device.name}] does not have capabilities")
        val request = ZwColorSwitchRgbRequest(device.deviceNumber, caps, red, green, blue)
        // The socket command goes first; if it throws, no colours are stored or pushed.
        requester.setColorSwitchRgb(request)
        updateDevice(
            device = device,
            // Mode is set locally to RGB
            newColours = ZWaveColors(0, 0, red, green, blue, 3, null)
        )
    }

    fun setZWaveColorComponent(
        deviceModelId: Long,
        component: ColorSwitchComponentEnum,
        value: Int,
    ) {
        val device = zWaveDeviceDatabase.getZWaveDeviceById(deviceModelId)
            ?: error("ZWaveDevice[number:$deviceModelId] not found")
        val caps = device.zwColorCapabilities
            ?: error("ZWaveDevice[name:${device.name}] does not have capabilities")

        // The enum's ordinal is the component number sent, so reordering ColorSwitchComponentEnum
        // changes what the device receives.
        requester.setColorSwitchComponent(
            device.deviceNumber,
            component.ordinal,
            value,
            caps
        )

        // The command above goes out for every component, but only the two white components change
        // the stored colours; each replaces them with its value in its own slot and zeros
        // elsewhere.
        when (component) {
            ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_WARM -> updateDevice(
                device = device,
                newColours = ZWaveColors(value, 0, 0, 0, 0, 30, null)
            )

            ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_COLD -> updateDevice(
                device = device,
                newColours = ZWaveColors(0, value, 0, 0, 0, 29, null)
            )

            else -> {
                log("ColorSwitchComponent $component is not implemented")
            }
        }
    }

    private fun updateDevice(
        device: ZWaveDevice,
        newColours: ZWaveColors,
    ) {
        // The database is written before the API call, so the local copy keeps the new colours
        // even when the hub update fails; that failure is only logged, never thrown.
        device.zwColors = newColours
        zWaveDeviceDatabase.updateZWaveDevice(device)
        //Try to send to the sphere
        runCatching {
            api.setZWaveColors(device.deviceNumber, newColours)
        }.onFailure { fail ->
            log("Set ZWave device colour on Sphere error. Device Id on Hub: ${device.deviceNumber}", fail)
        }
    }

}
