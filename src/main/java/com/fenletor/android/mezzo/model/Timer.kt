/*
 * Stores a hub timer as a row and converts it to and from the core MezzoTimer. The day, hour,
 * minute and second getters read from the duration and give 0 when it is absent.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.mezzo_core.model.timer.MezzoTimer
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType
import nl.qbusict.cupboard.annotation.Column

/** A hub timer as stored: its number, type and duration. */
class Timer : DbModel<Timer>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("number") var number: Int = 0
    @Column("type") var type: TimerType = TimerType.INVALID
    @Column("duration") var duration: TimerTime? = null

    val day: Int get() = duration?.day ?: 0
    val hour: Int get() = duration?.hour ?: 0
    val minute: Int get() = duration?.minute ?: 0
    val second: Int get() = duration?.second ?: 0

    override fun getEntityClass(): Class<Timer> = Timer::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_TIMERS

    /**
     * Throws IllegalStateException when duration is null, so only a timer with a duration
     * converts.
     */
    fun toCoreTimer(): MezzoTimer = MezzoTimer(number, type, checkNotNull(duration))

    companion object {
        @JvmStatic
        fun fromCoreTimer(timer: MezzoTimer, mezzoId: Long): Timer = Timer().also {
            it.mezzoId = mezzoId
            it.number = timer.number
            it.type = timer.type
            it.duration = timer.duration
        }
    }
}
