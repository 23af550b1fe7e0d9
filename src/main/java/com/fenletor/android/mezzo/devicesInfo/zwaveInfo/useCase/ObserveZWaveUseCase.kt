/*
 * Turns each stored state of a Z-Wave device into the rows its info screen shows, paired with the
 * device name in a ZWaveInfoState. Rows follow a fixed order; apart from the info row, each kind
 * appears only when the device has that feature or data. Times stored as epoch seconds pass
 * through fromEpochSeconds before getDiff.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BasicSetItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BatteryItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.BinarySensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ColorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.EnergyItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.InfoItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.MultilevelSensorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.SensorNotificationItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoState
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.zw.SecureMode
import com.fenletor.android.mezzo.model.devices.zw.binarysensor.BinarySensorValue
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getAbbreviationRes
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getSensorName
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationEventType
import com.fenletor.android.mezzo.model.utils.description.IZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.utils.devices.getDiff
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/** The stored Z-Wave device as the info screen lists it, again on each change. */
class ObserveZWaveUseCase(
    private val zWaveProvider: IZWaveProvider,
    private val descriptionProvider: IZWaveDeviceDescriptionProvider
) {

    fun getZWave(modelId: Long): Observable<ZWaveInfoState> =
        zWaveProvider.getZWaveObservable(modelId).map { ZWaveInfoState(it.name, it.toItems()) }

    private fun ZWaveDevice.toItems(): List<ZWaveInfoItem> {
        // The info row is always first; the rest are appended in this order: colour, battery,
        // multilevel sensors, binary sensors, notifications, basic set, energy.
        val items = mutableListOf<ZWaveInfoItem>(infoItem())
        // The colour itself is asked of the hub by the presenter; until then the row shows progress.
        if (isColorSwitch) items.add(ColorItem(isSelectable = false, isInProgress = true))
        if (isBatteryOperated) {
            // A level of 80 shows as "80%"; no level shows the not-available text.
            items.add(BatteryItem(batteryLevel?.let { "$it%" } ?: getStringBy(R.string.zwave_info_na)))
        }
        multilevelSensors?.forEach { sensor ->
            val unit = sensor.currentScale?.scale?.let { getStringBy(it.getAbbreviationRes()) }.orEmpty()
            // A reading counts as missing only when its timestamp is null. Value 21.5 with unit °C
            // gives "21.5 °C"; with no unit, trim drops the trailing space, giving "21.5".
            val value = if (sensor.timestamp == null) getStringBy(R.string.zwave_info_na) else "${sensor.value} $unit".trim()
            items.add(MultilevelSensorItem(getSensorName(sensor.type), R.drawable.ic_multilevel_sensor, value))
        }
        binarySensors?.forEach { sensor ->
            val triggered = sensor.value == BinarySensorValue.TRIGGERED
            // A time since trigger is given only while the sensor reads TRIGGERED; otherwise the
            // row has null.
            items.add(
                BinarySensorItem(
                    getStringBy(R.string.zwave_info_binary_sensor),
                    R.drawable.ic_sensor_notification,
                    if (triggered) sensor.timestamp?.getDiff() else null
                )
            )
        }
        // The newest event of each notification type.
        notificationEvents
            ?.groupBy { it.notificationType }
            ?.values
            ?.mapNotNull { events -> events.maxByOrNull { it.timestamp } }
            ?.forEach { event ->
                val type = event.getEvent().type
                // Groups keep the order in which each type first appears in notificationEvents; an
                // UNKNOWN type gets the generic label.
                val name = if (type == ZWaveNotificationEventType.UNKNOWN) getStringBy(R.string.zwave_info_notification)
                else getStringBy(type.nameRes)
                items.add(SensorNotificationItem(name, fromEpochSeconds(event.timestamp).getDiff()))
            }
        // The basic set timestamp is in epoch seconds; without one, the row still shows, with a
        // null time.
        if (isBasicSet) items.add(BasicSetItem(basicSetEventTimestamp?.let { fromEpochSeconds(it).getDiff() }))
        if (isMeter) {
            // The newest reading of any scale wins, not one per scale; its timestamp goes to
            // getDiff as is, with no epoch conversion.
            val last = energyData?.maxByOrNull { it.timestamp }
            // With no readings, the row shows a null value, an empty scale and a null time.
            items.add(EnergyItem(last?.value, last?.scale.orEmpty(), last?.timestamp?.getDiff()))
        }
        return items
    }

    private fun ZWaveDevice.infoItem(): InfoItem {
        val type = zwType
        return InfoItem(
            deviceType = type?.let {
                // With basic 4, generic 16 and specific 1, zwType reads "4/16/1" and deviceType is
                // the provider's description of that triple; with no zwType, both show not
                // available.
                descriptionProvider.getZWaveDeviceDescription(
                    IZWaveDeviceDescriptionProvider.ZWType(it.basic, it.generic, it.specific)
                )
            } ?: getStringBy(R.string.zwave_info_na),
            zwId = deviceNumber,
            zwType = type?.let { "${it.basic}/${it.generic}/${it.specific}" } ?: getStringBy(R.string.zwave_info_na),
            secureMode = getStringBy(
                if (secureMode == SecureMode.ENCRYPTED) R.string.zwave_info_encrypted else R.string.zwave_info_decrypted
            )
        )
    }

    /**
     * Epoch seconds are read as UTC wall-clock time; 3600 gives 01:00 on the epoch's first day.
     */
    private fun fromEpochSeconds(seconds: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC)
}
