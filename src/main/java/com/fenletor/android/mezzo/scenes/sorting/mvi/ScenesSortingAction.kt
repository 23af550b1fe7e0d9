/*
 * Enumerates the actions of the scene-sorting flow; only ReorderScenes carries data, a list of
 * SortedScene, while the other six cases are payload-free data objects.
 */
package com.fenletor.android.mezzo.scenes.sorting.mvi

import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene

sealed class ScenesSortingAction {
    data class ReorderScenes(val scenes: List<SortedScene>) : ScenesSortingAction()
    data object ConfirmSave : ScenesSortingAction()
    data object RetrySave : ScenesSortingAction()
    data object DiscardChanges : ScenesSortingAction()
    data object DismissDialog : ScenesSortingAction()
    data object BackClicked : ScenesSortingAction()
    data object SaveClicked : ScenesSortingAction()
}
