/*
 * Drives a scene list screen: the scene list and a loading flag live in a StateFlow that is fed by
 * the repository, and one-shot UI events (messages, dialogs, navigation) go through a buffered
 * channel. The UI calls dispatchUserAction, which runs each action in its own coroutine on
 * backgroundDispatcher. Handlers block on Rx-style calls, wrap the outcome in a Result and turn
 * failures into messages. Add, edit, delete and activate are gated by AccessPolitics permissions.
 * Deletion takes two steps: DeleteScene only asks for confirmation, and the Ok reply carries the
 * scene number back to do the delete.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.scenes.shared.SceneEntityProvider
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

class SceneListViewModel(
    private val repository: SceneRepository,
    private val sceneEntityProvider: SceneEntityProvider,
    private val useCase: SceneActionUseCase,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val sceneRequester: ISceneRequester
) : ViewModel(), ILoggable {

    /**
     * canAddScene is computed once, at construction, and is not re-evaluated if permissions change
     * later.
     */
    private val _screenState = MutableStateFlow(
        ScreenState(
            isLoading = false,
            sceneList = emptyList(),
            canAddScene = checkPermission(AccessPermission.SCENE_ADD)
        )
    )
    val screenState = _screenState.asStateFlow()

    /**
     * Because of receiveAsFlow, each effect reaches only one collector. trySend calls below drop
     * the effect rather than suspend if the buffer is full, while send in processEdit and
     * processAddScene suspends.
     */
    private val _sideEffect = Channel<SideEffect>(Channel.BUFFERED)
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        // Collects for the ViewModel's lifetime. Each emission replaces the whole sceneList, so
        // expansion flags set by processClickOnScene last only until the repository emits again.
        viewModelScope.launch(backgroundDispatcher) {
            repository.getScenes().collect { scenes ->
                _screenState.update { screenState ->
                    screenState.copy(sceneList = scenes)
                }
            }
        }
    }

    internal fun dispatchUserAction(
        action: UserAction
    ) {
        // Every action gets its own coroutine, so two quick actions may run concurrently, and
        // nothing orders their side effects.
        viewModelScope.launch(backgroundDispatcher) {
            // Cancel needs no work because the dialog is already dismissed; only Ok carries on
            // with deletion.
            when (action) {
                is UserAction.SyncWithServer -> sync()
                is UserAction.AddScene -> processAddScene()
                is UserAction.ActivateScene -> processActivate(action.sceneNumber)
                is UserAction.DeactivateScene -> processForceAction(action.sceneNumber)
                is UserAction.DeleteScene -> processDeleteScene(action.sceneNumber)
                is UserAction.OkCancelDialogSideEffect.Ok -> deleteScene(action.sceneNumber)
                is UserAction.SetSceneActivation -> processSwitch(
                    action.sceneNumber,
                    action.isActivated
                )
                is UserAction.OpenSceneEdit -> processEdit(action.sceneNumber)
                is UserAction.ClickOnScene -> processClickOnScene(action.sceneNumber)
                is UserAction.OkCancelDialogSideEffect.Cancel -> Unit
            }
        }
    }

    /**
     * Loading is set here and cleared on success. On failure it is cleared by refreshScenesStatus,
     * so every path ends with isLoading false.
     */
    private fun sync() {
        _screenState.update { screenState ->
            screenState.copy(isLoading = true)
        }

        // blockingAwait holds a backgroundDispatcher thread until the sync Completable finishes.
        val result: Result<Unit> = try {
            SyncManager.sync(
                true,
                false,
                SyncDataType.SCENES,
                SyncDataType.SCENES_ORDER
            ).toCompletable().blockingAwait()
            Result.Success(Unit)
        } catch (error: Throwable) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // sync failure; the same guard appears in every try block below.
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        if (result is Result.Success) {
            log("Scenes synchronization complete")

            _screenState.update { screenState ->
                screenState.copy(isLoading = false)
            }
        }
        result.exceptionOrNull()?.let { error ->
            log("Scenes synchronization failed", error)

            refreshScenesStatus(error)
        }
    }

    /**
     * Accordion behaviour: the clicked scene toggles and every other scene collapses. With scene 2
     * expanded, clicking 3 expands 3 and collapses 2, while clicking 2 again leaves all collapsed.
     */
    private fun processClickOnScene(sceneNumber: Int) {
        _screenState.update { currentScreenState ->
        val sceneList: MutableList<SceneModel> = currentScreenState.sceneList.toMutableList()
        sceneList.forEachIndexed { index, sceneModel ->
            sceneList[index] = if (sceneModel.number == sceneNumber) {
                sceneModel.copy(isExpanded = !sceneModel.isExpanded)
            } else {
                sceneModel.copy(isExpanded = false)
            }
        }

            currentScreenState.copy(sceneList = sceneList)
        }
    }

    /**
     * Reads a snapshot of the state. The scene lookup runs before the permission check, so a
     * missing scene is only logged and the user sees no message.
     */
    private suspend fun processEdit(sceneNumber: Int) {
        val currentScreenState = _screenState.value

        val sceneModel = currentScreenState.sceneList.firstOrNull { sceneModel ->
            sceneModel.number == sceneNumber
        }

        if (sceneModel == null) {
            log("Can't edit scene. Scene with number:$sceneNumber not found")

            return
        }

        if (!checkPermissionWithError(AccessPermission.SCENE_EDIT)) {
            return
        }

        // The bundle and builder go to the navigation effect; the edit screen itself does the
        // editing.
        val sceneBundle = sceneEntityProvider.getSceneBundle()

        val sceneBuilder = sceneModel.toSceneBuilder(isEditMode = true)

        _sideEffect.send(SideEffect.MoveToSceneEditing(sceneBundle, sceneBuilder))
    }

    private suspend fun processAddScene() {
        if (!checkPermissionWithError(AccessPermission.SCENE_ADD)) {
            return
        }

        val sceneBundle = sceneEntityProvider.getSceneBundle()

        _sideEffect.send(SideEffect.MoveToSceneCreation(sceneBundle))
    }

    /**
     * This path has no permission check, unlike activate and force action. The log text is built
     * from a prefix: isActivated=false yields "Failed to deactivate scene…".
     */
    private fun processSwitch(sceneNumber: Int, isActivated: Boolean) {
        val result: Result<Unit> = try {
            useCase.setSceneActivation(
                isActivated = isActivated,
                number = sceneNumber
            ).blockingAwait()
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        result.exceptionOrNull()?.let { error ->
            val activationState = if (isActivated) "" else "de"

            log(
                "Failed to ${activationState}activate scene with number:$sceneNumber",
                error
            )

            _sideEffect.trySend(SideEffect.Message(UiText.fromThrowable(error)))
        }
    }

    /**
     * Only asks for confirmation. The actual removal happens in deleteScene when the Ok action
     * returns this sceneNumber.
     */
    private fun processDeleteScene(sceneNumber: Int) {
        if (!checkPermissionWithError(AccessPermission.SCENE_DELETE)) {
            return
        }

        _sideEffect.trySend(SideEffect.ShowOkCancelDialog(sceneNumber))
    }

    /**
     * Permission is checked only in processDeleteScene, before the dialog is shown. The success
     * text fills the string resource with the literal "scene".
     */
    private fun deleteScene(sceneNumber: Int) {
        val result: Result<Unit> = try {
            repository.removeScene(number = sceneNumber).blockingAwait()
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        if (result is Result.Success) {
            _sideEffect.trySend(
                SideEffect.Message(
                    UiText.DynamicString(
                        getStringBy(
                            R.string.my_activity_cloud_delete_information_success,
                            "scene"
                        )
                    )
                )
            )
        }
        result.exceptionOrNull()?.let { error ->
            log("Error while deleting the scene with number = $sceneNumber", error)

            // If the error carries no usable text, the message falls back to unknown_error.
            val message = UiText.fromThrowable(error, R.string.unknown_error)
            _sideEffect.trySend(SideEffect.Message(message = message))
        }
    }

    /**
     * Runs only after a sync failure. If the status refresh succeeds, the user sees no message
     * even though the sync itself failed.
     */
    private fun refreshScenesStatus(originalError: Throwable) {
        val result: Result<Unit> = try {
            sceneRequester.refreshScenesStatus()
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        if (result is Result.Success) {
            log("Scenes status was refreshed")
        }
        result.exceptionOrNull()?.let { latestError ->
            log("Refresh scenes status error", latestError)

            // For an API error from the sync, the message is built from the refresh error with
            // scene_sync_failed as fallback; for any other sync error the fixed scene_sync_failed
            // text is shown.
            val message = when (originalError) {
                is MezzoApiError -> UiText.fromThrowable(latestError, R.string.scene_sync_failed)
                else -> UiText.StringResource(R.string.scene_sync_failed)
            }

            _sideEffect.trySend(SideEffect.Message(message))
        }

        // Runs whatever the refresh outcome, ending the loading state that sync started.
        _screenState.update { screenState ->
            screenState.copy(isLoading = false)
        }
    }

    /**
     * Handles DeactivateScene and needs the same SCENE_ACTIVATE permission as activation. It
     * confirms success with a message, which processActivate does not.
     */
    private fun processForceAction(sceneNumber: Int) {
        if (!checkPermissionWithError(AccessPermission.SCENE_ACTIVATE)) {
            return
        }

        val result: Result<Unit> = try {
            sceneRequester.forceAction(sceneNumber)
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        if (result is Result.Success) {
            _sideEffect.trySend(
                SideEffect.Message(UiText.StringResource(R.string.scene_messages_action_activated))
            )
        }
        result.exceptionOrNull()?.let {
            log("Scene force action error", it)

            val message = UiText.fromThrowable(it)
            _sideEffect.trySend(SideEffect.Message(message))
        }
    }

    /**
     * Silent on success; only failures produce a message.
     */
    private fun processActivate(sceneNumber: Int) {
        if (!checkPermissionWithError(AccessPermission.SCENE_ACTIVATE)) {
            return
        }

        val result: Result<Unit> = try {
            sceneRequester.triggerScene(sceneNumber)
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }

        result.exceptionOrNull()?.let {
            val message = UiText.fromThrowable(it)
            _sideEffect.trySend(SideEffect.Message(message))
        }
    }

    /**
     * Returns true when allowed. Otherwise it queues the permission_denied_msg message and returns
     * false, so callers just return.
     */
    private fun checkPermissionWithError(permission: AccessPermission): Boolean {
        val checkResult = checkPermission(permission)
        if (checkResult) {
            return true
        }

        val message = UiText.StringResource(R.string.permission_denied_msg)
        _sideEffect.trySend(SideEffect.Message(message))

        return false
    }

    /**
     * Queries the AccessPolitics singleton on each call, so the result reflects permissions at the
     * moment of the action.
     */
    private fun checkPermission(permission: AccessPermission): Boolean {
        return AccessPolitics.getInstance().checkAccessPermission(permission)
    }
}
