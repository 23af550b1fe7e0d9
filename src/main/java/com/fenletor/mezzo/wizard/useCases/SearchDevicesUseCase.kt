package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Device
import com.fenletor.mezzo.wizard.dtos.Wizard

/** Finds hubs on the home network and starts a wired wizard with the one chosen. */
class SearchDevicesUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    suspend fun searchDevices(): Result<List<Device>> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.searchDevices()
    }

    fun cancelSearch() = wizardInteractor.cancelSearch()

    fun leaveWizard() = wizardInteractor.leaveWizard()

    /** A hub found on the network is reached by cable, not through its own Wi-Fi. */
    fun markWizardAsWired() {
        runCatching { wizardInteractor.updateWizardType(Wizard.WizardFlow.WIRED) }
    }

    fun getWizardForRestore(device: Device): Wizard? =
        wizardInteractor.getWizardForRestore(device.ssid, device.serial)

    suspend fun initWizard(device: Device): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.initWizardWithData(device)
        wizardInteractor.updateWizardType(Wizard.WizardFlow.WIRED)
    }
}
