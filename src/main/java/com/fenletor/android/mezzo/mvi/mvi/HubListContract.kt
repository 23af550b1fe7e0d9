/*
 * Messages of a hub list screen. The view builds a HubListAction and calls its dispatchActionBlock
 * with the view model, which routes it to exactly one suspending view model method. The view model
 * replies with HubListSideEffect events such as messages, the switch dialog, wizard navigation or
 * StartFullSync, and publishes HubListState for rendering.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.adapter.HubItemState
import com.fenletor.android.mezzo.mvi.viewModel.HubListViewModel
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.wizard.dtos.Wizard

sealed interface HubListAction {
    object Refresh : HubListAction
    class SwitchHub(val id: Long) : HubListAction
    class ChangeHubName(val id: Long, val name: String) : HubListAction
    class ContinueWizard(val id: Long) : HubListAction
    class DeleteWizard(val id: Long) : HubListAction
    class ResendRequest(val id: Long) : HubListAction
    class DeleteRequest(val id: Long) : HubListAction
    /** Clears the current hub, reset to its defaults, from the cloud and this phone. */
    object ResetHub : HubListAction
    /** The full sync after a hub switch ended. */
    object SyncCompleted : HubListAction

    /** Runs the view model method that carries the action out. */
    suspend fun dispatchActionBlock(viewModel: HubListViewModel) {
        // Exhaustive over the sealed interface, so a new action will not compile until it gets a
        // branch here; the object cases match by equality, the class cases by type.
        when (this) {
            Refresh -> viewModel.refresh()
            is SwitchHub -> viewModel.switchHub(id)
            is ChangeHubName -> viewModel.updateHubName(id, name)
            is ContinueWizard -> viewModel.restoreWizard(id)
            is DeleteWizard -> viewModel.deleteWizard(id)
            is ResendRequest -> viewModel.updateUserRequest(id)
            is DeleteRequest -> viewModel.deleteUserRequest(id)
            ResetHub -> viewModel.resetHub()
            // SyncCompleted goes to updateGeofenceStatuses rather than to refresh.
            SyncCompleted -> viewModel.updateGeofenceStatuses()
        }
    }
}

sealed interface HubListSideEffect {
    class ShowMessage(val message: UiText) : HubListSideEffect
    class ShowSwitchDialog(val show: Boolean) : HubListSideEffect
    class MoveToWizard(val featureWizard: Wizard) : HubListSideEffect
    object StartFullSync : HubListSideEffect
}

data class HubListState(
    val itemsList: List<HubItemState>,
    val isLoading: Boolean,
)
