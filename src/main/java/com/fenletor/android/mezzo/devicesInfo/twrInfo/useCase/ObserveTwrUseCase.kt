/*
 * Turns the stored wireless device into the TWR info screen's state on each emission of the
 * provider's observable. Along the way it resolves text resources and formats times.
 */
package com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.model.TwrInfoState
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.wireless.WirelessBatteryLevel
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.utils.devices.getDiff
import io.reactivex.rxjava3.core.Observable
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The stored wireless device as the info screen shows it, again on each change. */
class ObserveTwrUseCase(private val twrProvider: ITwrProvider) {

    fun getTwr(modelId: Long): Observable<TwrInfoState> =
        twrProvider.getWirelessObservable(modelId).map { it.toState(modelId) }

    /**
     * modelId comes from the caller rather than the device, so the state keeps the id that was
     * asked for.
     */
    private fun WirelessDevice.toState(modelId: Long): TwrInfoState {
        // Only the motion-sensor type gets the time since unsealing below.
        val isMotion = wirelessType == WirelessType.MOTION_SENSOR
        // An empty txid shows the not-available text instead of a blank.
        return TwrInfoState(
            modelId = modelId,
            name = name,
            txid = txid.ifEmpty { getStringBy(R.string.twr_info_na) },
            isMotionSensor = isMotion,
            isDetector = isDetector,
            status = if (isSealed) R.string.twr_info_status_sealed else R.string.twr_info_status_unsealed,
            signalLevel = signalLevelText(signalLevel),
            // Stored in UTC, shown in the phone's zone.
            diagnosticTime = diagnosticTimestamp
                ?.atZone(ZoneOffset.UTC)?.withZoneSameInstant(ZoneId.systemDefault())
                ?.format(TIME_FORMAT)
                ?: getStringBy(R.string.twr_info_na),
            eventTimestampDiff = if (isMotion && !isSealed) lastStateEventTimestamp?.getDiff() else null,
            batteryLevel = when (batteryLevel) {
                // Only NORMAL and LOW have their own text; any other value, null included, falls
                // to not available.
                WirelessBatteryLevel.NORMAL -> R.string.twr_info_battery_normal
                WirelessBatteryLevel.LOW -> R.string.twr_info_battery_low
                else -> R.string.twr_info_na
            }
        )
    }

    /** The hub reports 0 (none) to 5 (full); a negative or missing level is unknown. */
    private fun signalLevelText(level: Int?): Int = when {
        // Checked top down: 2 gives low, 3 medium, 4 or 5 high, and -1 or null not available.
        level == null || level < 0 -> R.string.twr_info_na
        level == 0 -> R.string.twr_info_signal_none
        level <= 2 -> R.string.twr_info_signal_low
        level == 3 -> R.string.twr_info_signal_medium
        else -> R.string.twr_info_signal_high
    }

    private companion object {
        /**
         * Day/month/year with a 24-hour clock; a diagnosis stored as 12:00 UTC reads 14:00 on a
         * phone two hours ahead.
         */
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
    }
}
