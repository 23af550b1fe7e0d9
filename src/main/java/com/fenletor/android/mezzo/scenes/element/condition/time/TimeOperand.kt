package com.fenletor.android.mezzo.scenes.element.condition.time

/**
 * Whether a time condition holds at, after or before its time.
 */
enum class TimeOperand { AT_THIS_TIME, AFTER_THIS_TIME, BEFORE_THIS_TIME }
