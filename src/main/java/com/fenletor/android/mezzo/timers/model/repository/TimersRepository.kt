/*
 * Supplies timer data for the timers screens by merging local timer records with the scenes that
 * reference them, and passes start, stop, reset, save and refresh commands to the timers API. The
 * timer list stream and the single-timer lookup both use getTimerNumberToScenesMap, which scans
 * each scene's conditions and actions for a matching timer number. Saving writes to the API first
 * and only then to the local database.
 */
package com.fenletor.android.mezzo.timers.model.repository

import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.ConditionModel
import com.fenletor.android.mezzo.scenes.model.DeviceTimeoutConditionModel
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.model.StartTimerAction
import com.fenletor.android.mezzo.scenes.model.StopTimerAction
import com.fenletor.android.mezzo.scenes.model.TimerExpiredConditionModel
import com.fenletor.android.mezzo.scenes.model.db.IScenesDB
import com.fenletor.android.mezzo.timers.model.api.ITimersApi
import com.fenletor.android.mezzo.timers.model.db.ITimersDB
import com.fenletor.android.mezzo.timers.model.dto.TimerEditModel
import com.fenletor.android.mezzo.timers.model.dto.TimerListModel
import com.fenletor.mezzo_core.model.timer.MezzoTimer
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TimersRepository(
    private val api: ITimersApi,
    private val timersDB: ITimersDB,
    private val scenesDB: IScenesDB
) {

    /**
     * Built lazily on first access, so the two database streams are subscribed only once. The
     * BehaviorSubject caches the latest list and replays it to every later subscriber.
     */
    @get:JvmName("timersObservable")
    val timers: Observable<List<TimerListModel>> by lazy {
        BehaviorSubject.create<List<TimerListModel>>().apply {
            // combineLatest emits nothing until both the scenes stream and the timers stream have
            // emitted at least once, then recomputes whenever either one changes.
            Observable.combineLatest(
                scenesDB.observeScenes(),
                timersDB.observeTimers()
            ) { scenes: List<NewScene>, allTimers: List<Timer> ->
                val timerToScenesMap = getTimerNumberToScenesMap(allTimers, scenes)
                allTimers.map { TimerListModel(it, timerToScenesMap[it.number].orEmpty()) }
            }.subscribe(this)
        }
    }

    fun getTimers(): Observable<List<TimerListModel>> = timers

    /**
     * Maybe.zip emits only when both the timer and the scenes are present. Otherwise
     * defaultIfEmpty returns a one-shot timer with zero duration that no scene uses. A null type
     * or duration fails the Single with IllegalStateException.
     */
    fun getTimer(number: Int): Single<TimerEditModel> {
        val timerMaybe = timersDB.getTimerByNumber(number)
        val scenesMaybe = scenesDB.getAllScenes()
        return Maybe.zip(timerMaybe, scenesMaybe) { timer, scenes ->
            val timerToScenesMap = getTimerNumberToScenesMap(listOf(timer), scenes)
            TimerEditModel(
                timer.number,
                checkNotNull(timer.type),
                checkNotNull(timer.duration),
                timerToScenesMap[timer.number].isNullOrEmpty().not()
            )
        }.defaultIfEmpty(
            TimerEditModel(number, TimerType.ONE_SHOT, TimerTime(0, 0, 0, 0), false)
        )
    }

    fun stopTimer(number: Int): Completable = api.stopTimer(number)

    fun startTimer(number: Int): Completable = api.startTimer(number)

    fun resetTimer(number: Int): Completable = api.resetTimer(number)

    fun resetAllTimers(): Completable = api.resetAllTimers()

    fun saveTimer(number: Int, type: TimerType, duration: TimerTime): Completable {
        // andThen starts the local update only after the API call completes, so an API failure
        // leaves the database unchanged.
        return api.saveTimer(MezzoTimer(number, type, duration)).andThen(
            timersDB.updateTimer(number, type, duration)
        )
    }

    fun refreshTimers(): Completable = api.refreshTimers()

    /**
     * Returns false when no timer with that number comes back from the sphere, or when its
     * isStarted is null or false.
     */
    fun isTimerStarted(number: Int): Single<Boolean> =
        api.getTimersFromSphere().map { sphereTimers ->
            sphereTimers.firstOrNull { it.number == number }?.isStarted == true
        }

    //Internal
    internal fun getTimerNumberToScenesMap(allTimers: List<Timer>, allScenes: List<NewScene>): Map<Int, List<String>> {
        val timerNumbers = allTimers.map { it.number }
        return timerNumbers.map {
            val timerNumber = it
            it to allScenes.filter {
                val conditionUsage = it.conditions.filter {
                    isUseTimer(it, timerNumber)
                }
                val actionUsage = it.actions.filter {
                    isUseTimer(it, timerNumber)
                }
                conditionUsage.isNotEmpty() || actionUsage.isNotEmpty()
            }.map { it.name }
        }.toMap()
    }

    /**
     * Matches conditions that wait for this timer to expire or that use it as a device timeout.
     */
    private fun isUseTimer(condition: ConditionModel, timerNumber: Int) =
        (condition is TimerExpiredConditionModel && condition.data.number == timerNumber)
                || (condition is DeviceTimeoutConditionModel && condition.data.timerNumber == timerNumber)

    /**
     * Matches actions that start or stop this timer.
     */
    private fun isUseTimer(action: ActionModel, timerNumber: Int) =
        (action is StopTimerAction && action.data.number == timerNumber)
                || (action is StartTimerAction && action.data.number == timerNumber)
}
