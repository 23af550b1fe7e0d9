/*
 * Backs a screen where the user reorders scenes and saves the new order. The constructor loads the
 * scenes once through the use case. The UI then sends actions to processAction, and each action
 * updates screenState or sends one-shot effects such as navigation and messages. originalScenes
 * holds the loaded order and currentScenes holds the latest one. Comparing their ids sets
 * hasUnsavedChanges, which decides whether Save writes anything and whether Back asks for
 * confirmation first. A failed save opens an error dialog from which the same order can be saved
 * again.
 */
package com.fenletor.android.mezzo.scenes.sorting.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingAction
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingEffect
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingState
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ScenesSortingViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val scenesSortingUseCase: ScenesSortingUseCase,
) : ViewModel(), ILoggable {
    private val _screenState = MutableStateFlow(ScenesSortingState(emptyList(), true, false, null))
    internal val screenState: StateFlow<ScenesSortingState> = _screenState.asStateFlow()

    /**
     * A default Channel makes each send suspend until a collector takes the effect, and
     * receiveAsFlow hands each effect to just one collector.
     */
    private val _effect = Channel<ScenesSortingEffect>()
    internal val effect: Flow<ScenesSortingEffect> = _effect.receiveAsFlow()

    /**
     * originalScenes is the baseline for change detection, and currentScenes is the order that
     * saveScenes writes.
     */
    private var originalScenes: List<SortedScene> = emptyList()
    private var currentScenes: List<SortedScene> = emptyList()

    init {
        viewModelScope.launch(dispatcher) {
            val result = try {
                Result.Success(scenesSortingUseCase.getScenes())
            } catch (e: Throwable) {
                // Rethrowing cancellation lets clearing viewModelScope stop the load instead of
                // reporting it as a failure. On the JVM, the coroutines CancellationException is
                // this same class.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            if (result is Result.Success) {
                val scenes = result.result
                originalScenes = scenes
                currentScenes = scenes
                // Loading ends by clearing isLoading on both success and failure, so the screen
                // never stays blocked.
                _screenState.update { state -> state.copy(scenes = scenes, isLoading = false) }
            }
            // The failure path logs the error, clears loading and sends a ShowMessage effect built
            // from the error with R.string.unknown_error passed alongside.
            result.exceptionOrNull()?.let { error ->
                log("Get scenes from DB error", error)
                _screenState.update { state -> state.copy(isLoading = false) }
                _effect.send(
                    ScenesSortingEffect.ShowMessage(UiText.fromThrowable(error, R.string.unknown_error))
                )
            }
        }
    }

    fun processAction(action: ScenesSortingAction) {
        // Each action runs in its own coroutine on the injected dispatcher, so a slow save does
        // not block later actions from being handled.
        viewModelScope.launch(dispatcher) {
            when (action) {
                is ScenesSortingAction.ReorderScenes -> handleReorder(action.scenes)
                ScenesSortingAction.SaveClicked -> handleSaveClicked()
                ScenesSortingAction.BackClicked -> handleBackClicked()
                ScenesSortingAction.ConfirmSave -> {
                    // The dialog is closed before saving starts, so it is not shown while isLoading
                    // is true.
                    _screenState.update { it.copy(dialog = null) }
                    saveScenes()
                }

                ScenesSortingAction.DiscardChanges -> {
                    _screenState.update { it.copy(dialog = null) }
                    _effect.send(ScenesSortingEffect.NavigateBack)
                }

                ScenesSortingAction.RetrySave -> {
                    _screenState.update { it.copy(dialog = null) }
                    saveScenes()
                }

                ScenesSortingAction.DismissDialog -> {
                    _screenState.update { it.copy(dialog = null) }
                }
            }
        }
    }

    private fun handleReorder(scenes: List<SortedScene>) {
        currentScenes = scenes
        // Only the id sequences are compared. If originalScenes is A, B, C, reordering to B, A, C
        // gives true, and dragging back to A, B, C gives false, so undoing a move clears the flag.
        val hasChanges = originalScenes.map { it.id } != scenes.map { it.id }
        _screenState.update {
            it.copy(scenes = scenes, hasUnsavedChanges = hasChanges)
        }
    }

    /**
     * With no changes, Save navigates back without calling the use case.
     */
    private suspend fun handleSaveClicked() {
        if (_screenState.value.hasUnsavedChanges) {
            saveScenes()
        } else {
            _effect.send(ScenesSortingEffect.NavigateBack)
        }
    }

    /**
     * With changes, Back opens UnsavedChangesDialog. ConfirmSave then saves, and DiscardChanges
     * leaves without saving.
     */
    private suspend fun handleBackClicked() {
        if (_screenState.value.hasUnsavedChanges) {
            _screenState.update {
                it.copy(dialog = ScenesSortingState.Dialog.UnsavedChangesDialog)
            }
        } else {
            _effect.send(ScenesSortingEffect.NavigateBack)
        }
    }

    private suspend fun saveScenes() {
        // Positions come from the list index, so C, A, B is saved as C with order 0, A with 1 and
        // B with 2.
        val scenesWithNewPositions = currentScenes.mapIndexed { index, scene ->
            scene.copy(order = index)
        }
        _screenState.update { it.copy(isLoading = true) }
        val result = try {
            // The 500 ms wait comes after isLoading is set, so the loading state lasts at least
            // that long.
            delay(500)
            scenesSortingUseCase.saveScenesOrder(scenesWithNewPositions)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            _screenState.update {
                it.copy(
                    isLoading = false,
                    hasUnsavedChanges = false,
                    dialog = null
                )
            }
            _effect.send(ScenesSortingEffect.NavigateBack)
        }
        result.exceptionOrNull()?.let { error ->
            log("Save scenes order error", error)
            // Failure leaves currentScenes and hasUnsavedChanges untouched, so RetrySave saves the
            // same order again.
            _screenState.update {
                it.copy(
                    isLoading = false,
                    dialog = ScenesSortingState.Dialog.SaveErrorDialog
                )
            }
        }
    }
}
