package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.api.request.HubActivationStatus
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
        val isLongTermSetupInProgress = hubProvider.getHub()?.activation.let {
            hubProvider.getHub() != null &&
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
