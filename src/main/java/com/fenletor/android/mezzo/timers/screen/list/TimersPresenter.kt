/*
 * Shows a fixed list of eight timer slots and runs start, stop, reset and edit actions on them.
 * One BehaviorSubject of TimersViewModel holds all screen state, and both repository updates and
 * user actions write to it under a lock on the subject. On first attach, repository timers are
 * mapped into display elements and merged into that state. Every state emission then gets its
 * retrigger flags recomputed and is rendered on the main thread. Repository calls run on the IO
 * thread and report back through the view; reset flows check scene usage, ask for confirmation,
 * mark the state as resetting, and clear that mark after a short delay.
 */
package com.fenletor.android.mezzo.timers.screen.list

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.IAccessPolitics
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.timers.parseTimerDuration
import com.fenletor.android.mezzo.timers.parseTimerScenes
import com.fenletor.android.mezzo.timers.parseTimerType
import com.fenletor.android.mezzo.timers.model.dto.TimerElementModel
import com.fenletor.android.mezzo.timers.model.dto.TimerListModel
import com.fenletor.android.mezzo.timers.model.dto.TimersViewModel
import com.fenletor.android.mezzo.timers.model.repository.TimersRepository
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo_core.model.timer.TimerType
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class TimersPresenter(
    accessPolitics: IAccessPolitics,
    private val repository: TimersRepository,
    private val hubProvider: HubProvider
) : BaseMvpPresenter<TimersView>(), ILoggable {

    /**
     * createDefault gives the subject a model from construction, so the `value?.copy` writers
     * below proceed even before repository data arrives; each writer reads, copies and emits
     * inside synchronized(viewModel) so concurrent updates do not drop each other's fields.
     */
    private val viewModel = BehaviorSubject.createDefault(TimersViewModel(
        isResetMode = false,
        isResetAllMode = false,
        resettingTimerNumbers = emptyList(),
        timers = emptyList()
    ))

    /**
     * Evaluated once when the presenter is built, so a permission change afterwards is not
     * reflected here.
     */
    val canEdit = accessPolitics.checkAccessPermission(AccessPermission.TIMERS_EDIT)

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each repository emission replaces only the timers and clears isResetAllMode, keeping
        // isResetMode and resettingTimerNumbers as they were.
        autoSubscribe(
            repository.getTimers()
                .map { mapToTimersViewModelElements(it) }
                .subscribeOn(ioThread),
            { timers ->
                synchronized(viewModel) {
                    viewModel.value?.copy(isResetAllMode = false, timers = timers)
                        ?.let { viewModel.onNext(it) }
                }
            }
        )

        autoSubscribe(
            viewModel.map { model ->
                model.copy(timers = model.timers.map {
                    // Recomputed on every state emission because toggling reset mode does not
                    // re-run the repository mapping; the element type is already a formatted
                    // string, so it is compared with the same formatting, e.g. a ONE_SHOT timer
                    // gets false while isResetMode is true and true otherwise.
                    it.copy(isRetriggerEnabled = !model.isResetMode && (it.type == getTypeString(
                        TimerType.ONE_SHOT
                    ) || it.type == getTypeString(TimerType.RETRIGGERABLE)))
                })
            }.observeOn(mainThread),
            { model -> viewState.render(model) }
        )
    }

    /**
     * stopRefreshing is called on both success and failure, so the refresh indicator always ends.
     */
    fun refreshTimers() {
        autoSubscribe(
            repository.refreshTimers()
                .switchThread(ioThread, mainThread),
            { viewState.stopRefreshing() },
            {
                log("Could not get timers", it)
                viewState.stopRefreshing()
                viewState.showError(R.string.timers_load_error)
            }
        )
    }

    fun changeResetMode() {
        synchronized(viewModel) {
            viewModel.value?.let { it.copy(isResetMode = !it.isResetMode) }?.let {
                viewModel.onNext(it)
            }
        }
    }

    /**
     * take(1) checks only the current snapshot and ends the stream instead of reacting to later
     * updates; if any timer is used in a scene only an OK warning is shown and no reset is
     * offered.
     */
    fun resetAll() {
        autoSubscribe(
            repository.getTimers()
                .take(1)
                .map { timers -> timers.any { it.usedInScenes.isNotEmpty() } }
                .switchThread(ioThread, mainThread),
            {
                if (it)
                    viewState.showOkWarning(R.string.timers_reset_all_timer_used_scene_warning)
                else
                    viewState.showOkCancelWarning(R.string.timers_reset_all_timer_warning) {
                        resetAllTimersChecked()
                    }
            },
            onError = {
                log("Couldn't show reset warning for all timers", it)
            }
        )
    }

    fun resetTimer(number: Int) {
        autoSubscribe(
            repository.getTimers()
                .take(1)
                .map { timers -> timers.find { it.number == number }?.usedInScenes?.isNotEmpty() == true }
                .switchThread(ioThread, mainThread),
            {
                if (it)
                    viewState.showOkWarning(R.string.timers_reset_timer_used_scene_warning)
                else
                    viewState.showOkCancelWarning(R.string.timers_reset_current_timer_warning) {
                        resetTimerChecked(number)
                    }
            },
            onError = {
                log("Couldn't show reset warning for timer $number", it)
            }
        )
    }

    fun startTimer(number: Int) {
        autoSubscribe(
            repository.startTimer(number)
                .switchThread(ioThread, mainThread),
            { viewState.showToast(getStringBy(R.string.timers_started, number)) },
            {
                log("Could not start timer $number", it)
                viewState.showStringError(getStringBy(R.string.timers_not_started, number))
            }
        )
    }

    fun stopTimer(number: Int) {
        autoSubscribe(
            repository.stopTimer(number)
                .switchThread(ioThread, mainThread),
            { viewState.showToast(getStringBy(R.string.timers_stopped, number)) },
            {
                log("Could not stop timer $number", it)
                viewState.showStringError(getStringBy(R.string.timers_not_stopped, number))
            }
        )
    }

    fun checkIsTimerStarted(number: Int) {
        // Without an activated hub the running-state check is skipped and editing opens directly;
        // otherwise the check dialog is shown before the request and hidden on both outcomes.
        if (hubProvider.isHubActivated()) {
            viewState.showOrHideCheckTimerDialog(true)
            autoSubscribe(
                repository.isTimerStarted(number)
                    .switchThread(ioThread, mainThread),
                {
                    viewState.showOrHideCheckTimerDialog(false)
                    if (it) {
                        viewState.showStartedTimerDialog(number)
                    } else {
                        viewState.moveToEditing(number)
                    }
                },
                {
                    viewState.showOrHideCheckTimerDialog(false)
                    // Prefers the throwable's own message and falls back to the generic load error
                    // text when it has none.
                    val errorMessage = it.message ?: getStringBy(R.string.timers_load_error)
                    log("Get timers from sphere error. Timer number $number", errorMessage)
                    viewState.showStringError(errorMessage)
                }
            )
        } else {
            viewState.moveToEditing(number)
        }
    }

    /**
     * Editing opens only after the stop succeeds; on failure the user stays on the list with an
     * error.
     */
    fun stopTimerAndGoToEdit(number: Int) {
        autoSubscribe(
            repository.stopTimer(number)
                .switchThread(ioThread, mainThread),
            {
                viewState.showToast(getStringBy(R.string.timers_stopped, number))
                viewState.moveToEditing(number)
            },
            {
                log("Could not stop timer $number", it)
                viewState.showStringError(getStringBy(R.string.timers_not_stopped, number))
            }
        )
    }

    private fun resetAllTimersChecked() {
        synchronized(viewModel) {
            // Set before the request so the view can show the reset-all state; a getTimers
            // emission in between also clears this flag.
            viewModel.value?.copy(isResetAllMode = true)?.let {
                viewModel.onNext(it)
            }
        }
        autoSubscribe(
            repository.resetAllTimers()
                .delay(ANIMATION_DURATION, TimeUnit.MILLISECONDS)
                .doAfterTerminate {
                    synchronized(viewModel) {
                        viewModel.value?.copy(
                            isResetMode = false,
                            isResetAllMode = false
                        )?.let {
                            viewModel.onNext(it)
                        }
                    }
                }
                .switchThread(ioThread, mainThread),
            onError = {
                log("Could not reset all timers", it)
                viewState.showError(R.string.timers_reset_all_timers_error)
            }
        )
    }

    private fun resetTimerChecked(number: Int) {
        synchronized(viewModel) {
            // Fails loudly if the subject has no value rather than silently skipping the marker.
            val resettingNumbers: List<Int> = viewModel.value?.resettingTimerNumbers
                ?: throw IllegalStateException("Timers must be initialized before reset")
            // plus appends even if the number is already present, e.g. resetting timer 3 twice
            // gives [3, 3].
            viewModel.value?.copy(resettingTimerNumbers = resettingNumbers.plus(number))?.let {
                viewModel.onNext(it)
            }
        }
        autoSubscribe(
            repository.resetTimer(number)
                .delay(ANIMATION_DURATION, TimeUnit.MILLISECONDS)
                .doAfterTerminate {
                    synchronized(viewModel) {
                        val resettingNumbers: List<Int> = viewModel.value?.resettingTimerNumbers
                            ?: throw IllegalStateException("Timers must be initialized before reset")
                        // minus removes only the first occurrence, so with [3, 3] the first
                        // finished reset leaves [3] and the marker stays until the second one
                        // ends.
                        viewModel.value?.copy(resettingTimerNumbers = resettingNumbers.minus(number))?.let {
                            viewModel.onNext(it)
                        }
                    }
                }
                .switchThread(ioThread, mainThread),
            onError = {
                log("Could not reset timer $number", it)
                viewState.showStringError(it.message
                    ?: getStringBy(R.string.timers_reset_timer_error, number))
            }
        )
    }

    /**
     * Always yields exactly eight elements, numbered 1 to 8. Slots with no repository timer get
     * placeholder texts, and repository timers numbered outside that range are dropped. For
     * example, timers 2 and 9 give a mapped slot 2, placeholders for 1 and 3–8, and nothing for 9.
     */
    private fun mapToTimersViewModelElements(timers: List<TimerListModel>): List<TimerElementModel> =
        (1..8).map { number ->
            timers.find { it.number == number }
                ?.let { mapTimerToViewModelElement(it) }
                ?: TimerElementModel(
                    title = getTitleString(number),
                    type = getTypeString(null),
                    duration = getDurationString(null),
                    scenes = getSceneString(emptyList()),
                    isRetriggerEnabled = false
                )
        }

    /**
     * The retrigger flag set here uses the reset mode at mapping time; the render pipeline
     * recomputes it from the type string before display.
     */
    private fun mapTimerToViewModelElement(timer: TimerListModel): TimerElementModel {
        val number = timer.number
        val type = timer.type
        val duration = timer.duration

        return TimerElementModel(
            title = getTitleString(number),
            type = getTypeString(type),
            duration = getDurationString(parseTimerDuration(duration.day, duration.hour, duration.minute, duration.second)),
            scenes = getSceneString(timer.usedInScenes),
            isRetriggerEnabled = (viewModel.value?.isResetMode == false && (type == TimerType.ONE_SHOT || type == TimerType.RETRIGGERABLE))
        )
    }

    /**
     * Shared fallback text used by the type, duration and scene labels when there is no value.
     */
    private fun getNotApplicableString() = getStringBy(R.string.na)

    private fun getTitleString(number: Int): String {
        return getStringBy(R.string.timers_timers_timer, number)
    }

    /**
     * A null type, as used for empty slots, puts the not-applicable text inside the same type
     * label format.
     */
    private fun getTypeString(type: TimerType?): String {
        return getStringBy(
            R.string.timers_timer_type,
            (type?.let { parseTimerType(it) } ?: getNotApplicableString())
        )
    }

    private fun getDurationString(duration: String?): String {
        return getStringBy(R.string.timers_duration, (duration ?: getNotApplicableString()))
    }

    /**
     * An empty scene list shows the not-applicable text instead of passing an empty list to
     * parseTimerScenes.
     */
    private fun getSceneString(scenes: List<String>): String {
        return getStringBy(
            R.string.timer_scenes_replaceable,
            if (scenes.isEmpty()) getNotApplicableString() else parseTimerScenes(scenes)
        )
    }

    companion object {
        // Delay in milliseconds before a reset completes and the reset state is cleared
        private const val ANIMATION_DURATION = 200L
    }
}
