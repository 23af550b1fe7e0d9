package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvi.adapter.HubItemState
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.wizard.WizardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetHubWizardListUseCase(
    private val mezzoInteractor: IMezzoInteractor,
    private val wizardRepository: WizardRepository,
    private val hubProvider: HubProvider,
) {

    fun fetchHubList(): Flow<List<HubItemState>> = combine(
        mezzoInteractor.fetchHubs(),
        wizardRepository.fetchWizards()
    ) { devices, wizards ->
        val isLongTermSetupInProgress = hubProvider.hub?.activation.let {
            hubProvider.hub != null &&
                    it != HubActivationStatus.ACTIVATED &&
                    it != HubActivationStatus.NOT_ACTIVATED
        }

        // Devices are listed first. A wizard whose serial matches a device is dropped, so that hub
        // appears once. Wizards with a blank serial always stay.
        return@combine devices.map { item -> item.toHubItemState(isLongTermSetupInProgress) } +
                wizards
                    .filter { wizard -> wizard.serial.isBlank() || devices.none { device -> device.serial == wizard.serial } }
                    .mapNotNull { it.toHubItemState() }
    }
}

/**
 * A hub taken off the account shows as deleted; an activated hub can be switched to unless it is
 * the current one; a hub not yet activated shows Activate when current, or a spinner while its
 * long-term setup runs. Only the hub's admin may rename or reset it.
 */
private fun Mezzo.toHubItemState(isLongTermSetupInProgress: Boolean): HubItemState {
    val id = _id ?: 0L
    val title = name.ifBlank { ssid }
    val isAdmin = unitUser?.role == UserType.ADMIN
    val role = when (unitUser?.role) {
        UserType.ADMIN -> R.string.my_users_admin
        UserType.SUB_ADMIN -> R.string.hub_list_role_sub_admin
        UserType.FAMILY -> R.string.my_users_family
        UserType.GUEST -> R.string.my_users_guest
        else -> R.string.my_users_role
    }
    return when {
        isDeleted -> HubItemState.DeletedHubItem(id, title, ssid, isCurrent, isAdmin)
        isActivated -> HubItemState.ActivatedHubItem(id, title, ssid, R.drawable.ic_mezzo_transparent, role, !isCurrent, isAdmin)
        else -> HubItemState.NotActivatedHubItem(
            id, title, ssid, R.drawable.ic_mezzo_transparent, role, isCurrent, isCurrent && isLongTermSetupInProgress
        )
    }
}

/** An unfinished admin wizard, or a join request still waiting or declined; other requests show nothing. */
private fun Wizard.toHubItemState(): HubItemState? {
    val id = _id ?: 0L
    val icon = R.drawable.ic_mezzo_transparent
    return when {
        isAdminWizard -> HubItemState.WizardItem(id, ssid, icon, R.string.hub_list_incomplete_wizard, adminWizardStatus)
        userWizardStatus == UserRequestStatus.SENT -> HubItemState.RequestItem(id, ssid, icon, R.string.hub_list_request_sent)
        userWizardStatus == UserRequestStatus.REJECTED ->
            HubItemState.DeclinedRequestItem(id, ssid, icon, R.string.hub_list_request_declined)
        else -> null
    }
}
