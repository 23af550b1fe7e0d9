/*
 * Wraps each timer request in an Rx Completable or Single. TimersApi forwards every call to the
 * socket requester, passing timer numbers and timers unchanged.
 */
package com.fenletor.android.mezzo.timers.model.api

import com.fenletor.android.mezzo.api.requester.timers.ITimersSocketRequester
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.single
import com.fenletor.mezzo_core.model.timer.MezzoTimer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The hub's timer commands as Rx sources.
 */
interface ITimersApi {
    fun stopTimer(number: Int): Completable
    fun startTimer(number: Int): Completable
    fun resetTimer(number: Int): Completable
    fun resetAllTimers(): Completable
    fun saveTimer(timer: MezzoTimer): Completable
    fun refreshTimers(): Completable
    fun getTimersFromSphere(): Single<List<MezzoTimer>>
}

/**
 * Sends each command through the timers socket requester when subscribed. The responses go through
 * the requester's event processing, which stores the timers it reads.
 */
class TimersApi(private val requester: ITimersSocketRequester) : ITimersApi {

    override fun stopTimer(number: Int): Completable = completable { requester.stopTimer(number) }

    override fun startTimer(number: Int): Completable = completable { requester.startTimer(number) }

    override fun resetTimer(number: Int): Completable = completable { requester.resetTimer(number) }

    override fun resetAllTimers(): Completable = completable { requester.resetAllTimers() }

    override fun saveTimer(timer: MezzoTimer): Completable = completable { requester.setTimer(timer) }

    /**
     * Sends the same request as getTimersFromSphere but ignores its result.
     */
    override fun refreshTimers(): Completable = completable { requester.getTimers() }

    /**
     * Maps the response of getTimers to its timers list, so the subscriber receives the timers
     * read by this very request.
     */
    override fun getTimersFromSphere(): Single<List<MezzoTimer>> = single { requester.getTimers() }.map { it.timers }
}
