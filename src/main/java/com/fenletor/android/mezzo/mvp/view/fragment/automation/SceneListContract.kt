package com.fenletor.android.mezzo.mvp.view.fragment.automation

import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneBundle
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/**
 * What the scene list shows.
 */
data class ScreenState(
    val isLoading: Boolean,
    val sceneList: List<SceneModel>,
    val canAddScene: Boolean
)

/**
 * What the user does on the scene list; scenes are named by number.
 */
sealed interface UserAction {
    object SyncWithServer : UserAction
    object AddScene : UserAction
    data class ClickOnScene(val sceneNumber: Int) : UserAction
    data class ActivateScene(val sceneNumber: Int) : UserAction
    data class DeactivateScene(val sceneNumber: Int) : UserAction
    data class DeleteScene(val sceneNumber: Int) : UserAction
    data class OpenSceneEdit(val sceneNumber: Int) : UserAction
    data class SetSceneActivation(val sceneNumber: Int, val isActivated: Boolean) : UserAction

    /**
     * The answer to the delete confirmation.
     */
    sealed interface OkCancelDialogSideEffect : UserAction {
        data class Ok(val sceneNumber: Int) : OkCancelDialogSideEffect
        object Cancel : OkCancelDialogSideEffect
    }
}

/**
 * One-off events for the scene list screen.
 */
sealed interface SideEffect {
    data class Message(val message: UiText) : SideEffect
    data class MoveToSceneEditing(val sceneBundle: SceneBundle, val builder: SceneBuilder) : SideEffect
    data class MoveToSceneCreation(val sceneBundle: SceneBundle) : SideEffect
    data class ShowOkCancelDialog(val sceneNumber: Int) : SideEffect
}
