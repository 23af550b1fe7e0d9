/*
 * Loads the scenes when the first view attaches and keeps them in a state subject whose every
 * value is sent to the view. The view sends a SetScenePositionsEvent to save a new order. Saving
 * sets isLoading, then clears it once the save ends, and reports success or error as a separate
 * action.
 */
package com.fenletor.android.mezzo.scenes.sorting

import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.scenes.sorting.ScenesSortingAction.SaveScenesOrderError
import com.fenletor.android.mezzo.scenes.sorting.ScenesSortingAction.SaveScenesOrderSuccess
import com.fenletor.android.mezzo.scenes.sorting.ScenesSortingAction.ShowMessage
import com.fenletor.android.mezzo.scenes.sorting.ScenesSortingAction.ShowState
import com.fenletor.android.mezzo.scenes.sorting.model.ScenesSortingState
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.currentValue
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ScenesSortingPresenter(private val scenesSortUseCase: ScenesSortingUseCase) :
        BaseMvpPresenter<ScenesSortingView>(),
	ILoggable {

	/**
	 * Starts empty and not loading. Every update copies currentValue, so the subject always holds
	 * a value to copy from.
	 */
	private val state: BehaviorSubject<ScenesSortingState> = BehaviorSubject.createDefault(ScenesSortingState(emptyList(), false))

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()

		//bind state to UI
		state.switchThread(getIoThread(), getMainThread())
			.autoSubscribe({
			// Each state change reaches the view as a ShowState action.
			viewState.processAction(ShowState(it))
		})

		//read scenes and bind to the state
		scenesSortUseCase.getScenes()
			.switchThread(getIoThread(), getMainThread())
			.autoSubscribe({
				// A successful load replaces the whole scene list and clears loading.
				state.onNext(state.currentValue.copy(scenes = it, isLoading = false))
			}, {
				log("Get scenes from DB error", it)
				val message: String = it.message ?: "Load scenes error"
				// On failure the scenes stay as they were and only loading is cleared; the error
				// text, or the fallback text, is then shown.
				state.onNext(state.currentValue.copy(isLoading = false))
				viewState.processAction(ShowMessage(message))
			})
	}

	fun processEvent(event: SetScenePositionsEvent) {
		saveScenesOrder(event.scenes)
	}

	private fun saveScenesOrder(scenes: List<SortedScene>) {
		// Position is rewritten from the list order, so scenes [a, b, c] get positions 0, 1 and 2,
		// whatever positions they had before.
		val newScenes = scenes.map {
			val index = scenes.indexOf(it)
			return@map it.copy(position = index)
		}
		state.onNext(state.currentValue.copy(isLoading = true))
		// Completion is held back 500 ms. doOnTerminate clears isLoading on both success and
		// error, before the result action is sent.
		scenesSortUseCase.getSaveScenesOrderCompletable(newScenes)
			.delay(500, TimeUnit.MILLISECONDS)
			.doOnTerminate { state.onNext(state.currentValue.copy(isLoading = false)) }
			.switchThread(getIoThread(), getMainThread())
			.autoSubscribe({
			viewState.processAction(SaveScenesOrderSuccess)
		}, {
			log("Save scenes order error", it)
			viewState.processAction(SaveScenesOrderError)
		})
	}

}
