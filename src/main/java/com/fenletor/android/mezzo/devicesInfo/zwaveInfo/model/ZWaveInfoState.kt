package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model

import androidx.annotation.DrawableRes
import com.fenletor.android.mezzo.utils.devices.LocalDateTimeDiff

/** The Z-Wave info screen: the device's name and its rows. */
data class ZWaveInfoState(
    val name: String,
    val items: List<ZWaveInfoItem>
) {
    fun containsColorItem(): Boolean = items.any { it is ColorItem }
}

/** One row of the Z-Wave info screen. */
sealed class ZWaveInfoItem

/** The node's classes, id and security. */
data class InfoItem(
    val deviceType: String,
    val zwId: Long?,
    val zwType: String,
    val secureMode: String
) : ZWaveInfoItem()

/** The colour a colour switch shows; null while loading (isInProgress) or when it failed. */
data class ColorItem(
    val color: Long? = null,
    val isSelectable: Boolean = false,
    val isInProgress: Boolean = false
) : ZWaveInfoItem()

/** value is the reading with its unit, e.g. "21.5 °C". */
data class MultilevelSensorItem(
    val name: String,
    @DrawableRes val icon: Int,
    val value: String
) : ZWaveInfoItem()

/** timeDiff is the time since the last trigger, null if never triggered. */
data class BinarySensorItem(
    val name: String,
    @DrawableRes val icon: Int,
    val timeDiff: LocalDateTimeDiff?
) : ZWaveInfoItem()

/** The newest notification of one type and the time since it came. */
data class SensorNotificationItem(
    val name: String,
    val timeDiff: LocalDateTimeDiff?
) : ZWaveInfoItem()

/** value is the level as shown, e.g. "80%". */
data class BatteryItem(val value: String) : ZWaveInfoItem()

/** The time since the last basic set, null if none came. */
data class BasicSetItem(val timeDiff: LocalDateTimeDiff?) : ZWaveInfoItem()

/** The newest meter reading, null when none was read. */
data class EnergyItem(
    val value: Double?,
    val scale: String,
    val timeDiff: LocalDateTimeDiff?
) : ZWaveInfoItem()
