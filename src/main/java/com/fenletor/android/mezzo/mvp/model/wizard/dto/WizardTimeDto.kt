package com.fenletor.android.mezzo.mvp.model.wizard.dto

import java.util.Date

/**
 * The time settings the set-up wizard writes to the hub with its location: the zone as hours
 * from GMT, the daylight-saving start and end, the local time and the GMT offset.
 */
data class WizardTimeDto(
    val timeZone: Double,
    val summerTime: Date?,
    val winterTime: Date?,
    val currentTime: Date,
    val gmt: Long?,
)
