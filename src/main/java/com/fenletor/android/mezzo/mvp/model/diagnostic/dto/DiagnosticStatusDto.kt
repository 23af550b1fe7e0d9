package com.fenletor.android.mezzo.mvp.model.diagnostic.dto

import java.util.Date

/** One wireless device on the health screen: sealed state, last measured signal level (-1 unknown) and when. */
data class DiagnosticStatusDto(
    val deviceNumber: Long,
    val name: String,
    val status: Status,
    val signalLevel: Int,
    val lastUpdatedDate: Date?,
) {
    enum class Status { OPEN, CLOSED }
}
