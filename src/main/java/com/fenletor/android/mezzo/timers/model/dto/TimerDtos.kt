package com.fenletor.android.mezzo.timers.model.dto

import com.fenletor.android.mezzo.model.Timer
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType

/**
 * A stored timer with the names of the scenes that use it.
 */
data class TimerListModel(val timer: Timer, val usedInScenes: List<String>) {
    val number: Int get() = timer.number
    val type: TimerType get() = checkNotNull(timer.type)
    val duration: TimerTime get() = checkNotNull(timer.duration)
}

/**
 * A timer as loaded for editing.
 */
data class TimerEditModel(
    val number: Int,
    val type: TimerType,
    val duration: TimerTime,
    val isUsedInScenes: Boolean
)

/**
 * The state of the edit timer screen.
 */
data class EditTimerModel(
    val number: Int,
    val type: TimerType,
    val duration: TimerTime,
    val isValid: Boolean
)

/**
 * One row of the timers list, with its texts already formatted.
 */
data class TimerElementModel(
    val title: String,
    val type: String,
    val duration: String,
    val scenes: String,
    val isRetriggerEnabled: Boolean
)

/**
 * The state of the timers list screen.
 */
data class TimersViewModel(
    val isResetMode: Boolean,
    val isResetAllMode: Boolean,
    val resettingTimerNumbers: List<Int>,
    val timers: List<TimerElementModel>
)
