package com.fenletor.android.mezzo.utils.devices

import com.fenletor.mezzo_core.model.zw.event.ZWaveBasicSetStatusEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveDoorLockEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveErrorEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveStatusEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveSubDeviceStateEvent
import io.reactivex.rxjava3.functions.Predicate

/**
 * The Z-Wave events that end a device's progress (by its model id): the device reported its new
 * state, or that the command failed.
 */
object ProgressEventPredicate : Predicate<Pair<Long, ZWaveEvent>> {
    override fun test(event: Pair<Long, ZWaveEvent>): Boolean = when (event.second) {
        is ZWaveStatusEvent, is ZWaveSubDeviceStateEvent, is ZWaveBasicSetStatusEvent,
        is ZWaveDoorLockEvent, is ZWaveErrorEvent -> true
        else -> false
    }
}
