/*
 * Loads one timer from the repository, keeps the editable state in a BehaviorSubject and pushes
 * each new state to the view on the main thread. onFirstViewAttach has to run first. It stores the
 * loaded timer as the reference for type-change checks and seeds the subject. Until that happens,
 * editDuration, saveTimer, onTypeSet and setDuration do nothing because the subject holds no
 * value. Each edit replaces the state with a copy whose isValid is recomputed from the duration.
 * Saving marks the state invalid, and a failed save marks it valid again and shows a warning.
 */
package com.fenletor.android.mezzo.timers.screen.edit

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.toTimeBundle
import com.fenletor.android.mezzo.timers.model.dto.EditTimerModel
import com.fenletor.android.mezzo.timers.model.dto.TimerEditModel
import com.fenletor.android.mezzo.timers.model.repository.TimersRepository
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType
import io.reactivex.rxjava3.subjects.BehaviorSubject

class EditTimerPresenter(
    private val number: Int,
    private val repository: TimersRepository
) : BaseMvpPresenter<EditTimerView>(), ILoggable {

    private val viewMode = BehaviorSubject.create<EditTimerModel>()
    /**
     * Kept only to compare against the type as loaded, so type-change rules always use the
     * repository value, not the last chosen type.
     */
    private var originalTimerDto: TimerEditModel? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        repository.getTimer(number)
            .map {
                originalTimerDto = it
                // The loaded state starts with isValid false, and it becomes true only after
                // onTypeSet or setDuration recomputes it.
                EditTimerModel(
                    number = it.number,
                    type = it.type,
                    duration = it.duration,
                    isValid = false
                )
            }
            .subscribeOn(ioThread)
            .autoSubscribe(onSuccess = {
                viewMode.onNext(it)
            })
        viewMode.observeOn(mainThread).autoSubscribe(onNext = {
            viewState.render(it)
        })
    }

    fun editDuration() {
        viewMode.value?.duration?.toTimeBundle()?.let {
            viewState.openDurationDialog(it)
        }
    }

    fun saveTimer() {
        viewMode.value?.let {
            // The invalid state is published before the request starts; the outer it still carries
            // the values being saved.
            viewMode.value?.copy(isValid = false)?.let { model -> viewMode.onNext(model) }
            autoSubscribe(
                repository.saveTimer(it.number, it.type, it.duration).switchThread(ioThread, mainThread),
                {
                    viewState.finishFragment()
                },
                {
                    log("Could not set timer either in core or in app or on sphere", it)
                    // After a failure isValid is set to true without rechecking the duration.
                    viewMode.value?.copy(isValid = true)?.let { model -> viewMode.onNext(model) }
                    viewState.showWarning(R.string.timers_edit_timer_error)
                }
            )
        }
    }

    fun onTypeSet(type: TimerType) {
        originalTimerDto?.let {
            val original = it.type

            // Switching between a device timeout and a one-shot/retriggerable timer is refused for timers used in scenes
            val warningNecessity = when (original) {
                // Because the original type is used, ONE_SHOT → RETRIGGERABLE is allowed, but a
                // later pick of DEVICE_TIME_OUT is still refused when the timer is used in scenes.
                TimerType.ONE_SHOT,
                TimerType.RETRIGGERABLE ->
                    type == TimerType.DEVICE_TIME_OUT
                TimerType.DEVICE_TIME_OUT ->
                    type == TimerType.ONE_SHOT || type == TimerType.RETRIGGERABLE
                else -> false
            }
            if (it.isUsedInScenes && warningNecessity) {
                viewState.showWarning(R.string.timers_warning_change_timer_type)
                // Leaves onTypeSet without touching the state, so the previous type stays shown.
                return
            }
            viewMode.value?.let {
                val copy = it.copy(
                    type = type,
                    isValid = isDurationValid(it.duration)
                )
                viewMode.onNext(copy)
            }
        }

    }

    fun setDuration(duration: TimerTime) {
        viewMode.value?.let {
            viewMode.onNext(it.copy(duration = duration, isValid = isDurationValid(duration)))
        }
    }

    /**
     * Valid when any component is non-zero: 0 d 0 h 0 m 5 s passes, all zeros fails.
     */
    private fun isDurationValid(duration: TimerTime): Boolean = with(duration) {
        day != 0 || hour != 0 || minute != 0 || second != 0
    }
}
