/*
 * Reads and writes the timer rows of the current hub through cupboard, filtering every query by
 * the hub id from HubManager. Observation streams the table sorted by number. Lookups and updates
 * go through findTimer, which is keyed by hub id and timer number.
 */
package com.fenletor.android.mezzo.timers.model.db

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.mezzo_core.model.timer.MezzoTimer
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable

/**
 * The current hub's timers in the local database.
 */
interface ITimersDB {
    fun observeTimers(): Observable<List<Timer>>
    fun getTimerByNumber(number: Int): Maybe<Timer>
    fun updateTimer(number: Int, type: TimerType, duration: TimerTime): Completable
}

class TimersDB : ITimersDB {

    private fun hubId() = HubManager.requireHub().id

    /**
     * The hub id is read once, when the stream is built, so an observer keeps following that hub
     * even after the current hub changes.
     */
    override fun observeTimers(): Observable<List<Timer>> =
        DatabaseObserver.observeEntity(
            Timer::class.java,
            MezzoContentProvider.CONTENT_URI_TIMERS,
            selection = "mezzo_id = ?",
            selectionArgs = arrayOf(hubId().toString()),
            sortOrder = "number ASC"
        ).asObservable()

    /**
     * A null result from findTimer makes the Maybe complete empty instead of emitting.
     */
    override fun getTimerByNumber(number: Int): Maybe<Timer> = Maybe.fromCallable {
        findTimer(number)
    }

    /**
     * Writes the new type and duration over the stored row of that number (a new row when none).
     */
    override fun updateTimer(number: Int, type: TimerType, duration: TimerTime): Completable =
        Completable.fromCallable {
            val stored = findTimer(number)
            Timer.fromCoreTimer(MezzoTimer(number, type, duration), hubId()).apply {
                // Copying the stored row's id makes updateDb write over that row. Without it, the
                // row is built fresh from the core timer.
                stored?.let { id = it.id }
            }.updateDb()
        }

    private fun findTimer(number: Int): Timer? =
        cupboard.query(MezzoContentProvider.CONTENT_URI_TIMERS, Timer::class.java)
            .withSelection("mezzo_id = ? AND number = ?", hubId().toString(), number.toString())
            .get()
}
