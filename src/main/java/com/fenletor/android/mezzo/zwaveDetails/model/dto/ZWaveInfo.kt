package com.fenletor.android.mezzo.zwaveDetails.model.dto

/** What the details' info tab shows of one Z-Wave node. */
data class ZWaveInfo(
    val nodeId: String,
    val firmware: String,
    val hardware: String,
    val description: String,
    val inclusionNote: String,
    val productName: String,
    val brandName: String,
    val productLine: String,
    val productCode: String,
    val imageLink: String,
    val nessId: String,
)
