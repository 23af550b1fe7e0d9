package com.fenletor.android.mezzo.scenes.element.condition.time

/**
 * A date and time as the hub counts them: the year from 2000, unused fields 0.
 */
data class TimeModel(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int, val second: Int)
