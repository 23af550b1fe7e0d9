package com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces

/**
 * For example, bounds -10..30 with progress 25 give 0.0.
 */
interface HasValueBounds {
    val minValue: Double
    val maxValue: Double

    // Maps a 0..100 progress value onto the minValue..maxValue range
    fun convertProgress(progress: Int): Double = ((maxValue - minValue) / 100) * progress + minValue
}
