package com.fenletor.android.mezzo.api.model

/**
 * The colour a Z-Wave colour switch shows, as the cloud keeps it: the channel levels and the mode
 * they were set in (3 RGB, 29 cold white, 30 warm white).
 */
data class ZWaveColors(
    val warmWhite: Int,
    val coldWhite: Int,
    val red: Int,
    val green: Int,
    val blue: Int,
    val mode: Int,
    val updatedAt: String?,
)
