package com.fenletor.android.mezzo.devicesInfo.twrInfo.model

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.devices.LocalDateTimeDiff

/**
 * What the TWR info screen shows of one wireless device. eventTimestampDiff is set only while a
 * motion sensor is unsealed: the time since it opened.
 */
data class TwrInfoState(
    val modelId: Long,
    val name: String,
    val txid: String,
    val isMotionSensor: Boolean,
    val isDetector: Boolean = false,
    @StringRes val status: Int = R.string.twr_info_na,
    @StringRes val signalLevel: Int = R.string.twr_info_na,
    val diagnosticTime: String = "",
    val eventTimestampDiff: LocalDateTimeDiff? = null,
    @StringRes val batteryLevel: Int = R.string.twr_info_na,
)
