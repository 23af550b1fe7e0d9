package com.fenletor.android.mezzo.scenes.screens.timers

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * Which device the retriggering device list picks: the observed device of a timer condition, or
 * the triggering device of timer period (its number).
 */
sealed interface RetriggeringDevicesBundle : Parcelable

@Parcelize
data class ObservedDevicesBundle(val condition: TriggeringTimerCondition) : RetriggeringDevicesBundle

@Parcelize
data class TriggeringDevicesBundle(val operand: Operand, val period: Int) : RetriggeringDevicesBundle
