/*
 * Holds one energy reading: its scale name, numeric value and local time.
 */
package com.fenletor.android.mezzo.model.devices

import java.time.LocalDateTime

data class ZWaveEnergyData(
        val scale: String,
        val value: Double,
        val timestamp: LocalDateTime,
)
