// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.endpoint.timers

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.model.timer.MezzoTimer
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType

/** The hub's timers. A timer on the wire: number, type, day, hour, minute, second, running (0/1). */
object TimersEndpoint : Endpoint() {
    fun setTimer(timer: MezzoTimer) {
        with(timer.duration) { call(HubCommandType.TIMERS, "set", timer.number, timer.type.name, day, hour, minute, second) }
    }

    fun getTimers(): Array<MezzoTimer> = call(HubCommandType.TIMERS, "list").map { encoded ->
        val f = FieldsCommand.decode(encoded)
        MezzoTimer(
            f[0].toInt(), TimerType.valueOf(f[1]),
            TimerTime(f[2].toInt(), f[3].toInt(), f[4].toInt(), f[5].toInt()), f[6] == "1"
        )
    }.toTypedArray()

    fun resetAllTimers() {
        call(HubCommandType.TIMERS, "resetAll")
    }

    fun resetTimer(number: Int) {
        call(HubCommandType.TIMERS, "reset", number)
    }

    fun startTimer(number: Int) {
        call(HubCommandType.TIMERS, "start", number)
    }

    fun stopTimer(number: Int) {
        call(HubCommandType.TIMERS, "stop", number)
    }
}
