// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.model.timer

/** The kinds of hub timer; the name is sent. */
enum class TimerType { INVALID, ONE_SHOT, RETRIGGERABLE, DEVICE_TIME_OUT }

data class TimerTime(val day: Int, val hour: Int, val minute: Int, val second: Int)

/** A hub timer: number, kind, duration, and whether it runs now. */
data class MezzoTimer(val number: Int, val type: TimerType, val duration: TimerTime, val isStarted: Boolean = false)
