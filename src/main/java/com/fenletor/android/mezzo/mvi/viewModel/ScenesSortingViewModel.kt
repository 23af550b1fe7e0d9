/*
 * Backs a screen for reordering scenes as an MVI loop: the UI sends actions to processAction, each
 * action calls back into loadScenes or saveScenesOrder, and results come out through a state flow
 * and a one-shot effect flow. The work runs on the injected background dispatcher inside
 * viewModelScope. Each operation sets isLoading before calling the use case and clears it
 * afterwards. Failures are logged and become effects, not state, so a failed load keeps the
 * previous scene list.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.ScenesSortingAction
import com.fenletor.android.mezzo.mvi.mvi.ScenesSortingEffect
import com.fenletor.android.mezzo.mvi.mvi.ScenesSortingState
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ScenesSortingViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val scenesSortingUseCase: ScenesSortingUseCase
) : ViewModel(),
    ILoggable {
    private val _state = MutableStateFlow(
        ScenesSortingState(
            scenes = emptyList(),
            isLoading = false
        )
    )
    val state = _state.asStateFlow()

    /**
     * A default Channel has no buffer, so each send suspends until the UI collects it.
     * receiveAsFlow hands every effect to just one collector, and effects are not replayed.
     */
    private val _effect = Channel<ScenesSortingEffect>()
    val effect = _effect.receiveAsFlow()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            loadScenes()
        }
    }

    /**
     * Each action gets its own coroutine, so two quick actions can run at the same time. The
     * action chooses the internal method to call through handleAction.
     */
    fun processAction(action: ScenesSortingAction) {
        viewModelScope.launch(backgroundDispatcher) {
            action.handleAction(scenesSortingViewModel = this@ScenesSortingViewModel)
        }
    }

    internal suspend fun loadScenes() {
        _state.update { currentState ->
            currentState.copy(isLoading = true)
        }
        val result: Result<List<SortedScene>> = try {
            Result.Success(scenesSortingUseCase.getScenes())
        } catch (error: Throwable) {
            // Cancellation must reach the coroutine instead of being reported as a failure
            if (error is CancellationException) throw error
            Result.Failure(error)
        }
        if (result is Result.Success) {
            val scenes = result.result
            _state.update { currentState ->
                currentState.copy(
                    scenes = scenes,
                    isLoading = false
                )
            }
        }
        // A load failure only shows a message; scenes keeps the list it held before.
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Get scenes from DB error", error)
            _effect.send(
                ScenesSortingEffect.ShowMessage(
                    UiText.fromThrowable(
                        error,
                        R.string.unknown_error_2
                    )
                )
            )
        }
        // Runs on both paths, so isLoading ends false whether the load succeeded or failed.
        _state.update { currentState ->
            currentState.copy(isLoading = false)
        }
    }

    internal suspend fun saveScenesOrder(scenes: List<SortedScene>) {
        _state.update { currentState ->
            currentState.copy(isLoading = true)
        }
        // The saved order comes from list position: scenes passed in as [C, A, B] are saved with
        // orders 0, 1 and 2, whatever their old order fields held.
        val scenesWithIndexes = scenes.mapIndexed { index, scene ->
            scene.copy(order = index)
        }
        val result: Result<Unit> = try {
            delay(500)
            scenesSortingUseCase.saveScenesOrder(scenesWithIndexes)
            Result.Success(Unit)
        } catch (error: Throwable) {
            // Cancellation must reach the coroutine instead of being reported as a failure
            if (error is CancellationException) throw error
            Result.Failure(error)
        }
        if (result is Result.Success) {
            _state.update { currentState ->
                currentState.copy(isLoading = false)
            }
            // Navigation happens only when the save did not throw; on failure the screen stays
            // open and shows an error dialog.
            _effect.send(
                ScenesSortingEffect.NavigateBack
            )
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Save scenes order error", error)
            _state.update { currentState ->
                currentState.copy(isLoading = false)
            }
            _effect.send(
                ScenesSortingEffect.ShowErrorDialog
            )
        }
    }
}
