/*
 * Asks the hub, over the socket requester, for a Z-Wave device's battery level, meter readings or
 * colour. Battery and meter answers are wrapped in event objects and handed to the event catcher.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.mezzo_core.model.zw.event.ZWaveBatteryEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveMeterValueEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Each answer of the hub goes through the event catcher as if the device had reported it, so it
 * is stored the same way.
 */
class ZWaveInfoApi(
    private val eventCatcher: ZWaveEventCatcher,
    private val requester: IZwaveSocketRequester
) : IZWaveInfoApi {

    /**
     * defer runs the request only on subscription, and again on every subscription.
     */
    override fun getBatteryLevel(device: ZWaveDevice): Completable = Completable.defer {
        val level = requester.getZwaveDeviceBataryLevel(device.deviceNumber).value
        eventCatcher.handleWithoutSubscription(ZWaveBatteryEvent(BATTERY_REPORT, device.deviceNumber.toInt(), level))
    }

    /**
     * concat runs one scale at a time in list order; an error stops the rest, and an empty list
     * completes at once.
     */
    override fun getEnergyData(device: ZWaveDevice, scales: List<Char>): Completable =
        Completable.concat(scales.map { scale ->
            Completable.defer {
                val reading = requester.getZWaveMeterValue(device.deviceNumber, scale)
                eventCatcher.handleWithoutSubscription(
                    ZWaveMeterValueEvent(METER_REPORT, device.deviceNumber.toInt(), reading.scale.code, reading.value)
                )
            }
        })

    override fun getColor(device: ZWaveDevice): Single<Long> = Single.fromCallable {
        val rgb = requester.getColorSwitchRgb(device.deviceNumber).rgbResponse
        // Alpha is always set opaque: red 0x12, green 0x34 and blue 0x56 give 0xFF123456.
        0xFF000000L or (rgb.red.toLong() shl 16) or (rgb.green.toLong() shl 8) or rgb.blue.toLong()
    }

    private companion object {
        /**
         * Used as the first field of each built event, next to the device number.
         */
        const val BATTERY_REPORT = 0x80
        const val METER_REPORT = 0x32
    }
}
