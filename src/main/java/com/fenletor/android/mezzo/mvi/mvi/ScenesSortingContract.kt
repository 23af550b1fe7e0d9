/*
 * Messages of a scenes sorting screen. Each action carries its own handleAction, so the view model
 * runs an action by calling it with itself and needs no when; SaveScenesOrder hands its list to
 * saveScenesOrder. Effects cover messages, error and warning dialogs and leaving the screen.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.viewModel.ScenesSortingViewModel
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class ScenesSortingState(
    val scenes: List<SortedScene>,
    val isLoading: Boolean
) {
    /**
     * Alias of isLoading.
     */
    val isInProgress: Boolean get() = isLoading
}

sealed class ScenesSortingAction {
    abstract suspend fun handleAction(scenesSortingViewModel: ScenesSortingViewModel)

    /**
     * Saves the scenes in the order of the list.
     */
    data class SaveScenesOrder(val scenes: List<SortedScene>) : ScenesSortingAction() {
        override suspend fun handleAction(scenesSortingViewModel: ScenesSortingViewModel) =
            scenesSortingViewModel.saveScenesOrder(scenes)
    }
}

sealed interface ScenesSortingEffect {
    data class ShowMessage(val message: UiText) : ScenesSortingEffect
    object ShowErrorDialog : ScenesSortingEffect
    object ShowWarningDialog : ScenesSortingEffect
    object NavigateBack : ScenesSortingEffect
}
