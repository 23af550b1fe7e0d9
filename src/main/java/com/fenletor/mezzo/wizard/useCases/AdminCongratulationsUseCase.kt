package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.enums.WizardDeviceType

/**
 * The admin's last steps, each its own call so a failed one can be retried: the hub's admin, its
 * time and place, the cloud's admin, sign-in, then the first sync.
 */
class AdminCongratulationsUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    /** Ness Central panels are armed with a PIN code, which the last screen tells of. */
    val needToShowPinTip: Boolean
        get() = wizardInteractor.getDeviceType().let {
            it == WizardDeviceType.NESS_CENTRAL || it == WizardDeviceType.NESS_CENTRAL_GEN2
        }

    fun getUserName(): String = wizardInteractor.getUserName()

    fun isWizardProvisioned(): Boolean = wizardInteractor.isWizardProvisioned() == true

    /**
     * Once the hub moved to the home Wi-Fi its address changed: the cloud's copy of it is read
     * again and the hub reconnected.
     */
    suspend fun refreshConnectionDataIfNecessary(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        val wizard = wizardInteractor.getCurrentWizard()
        val serial = wizard.serial
        if (wizard.homeWifiSsid != null && serial != null) {
            val data = wizardInteractor.getDeviceConnectionDataFromSphere(wizard.ssid, serial)
            wizardInteractor.updateInitialData(wizard.ssid, serial, data.ip, data.port, data.factoryUnitToken)
        }
        wizardInteractor.connectToDevice()
    }

    suspend fun updateAdminOnHub(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.updateAdminOnHub()
    }

    suspend fun updateHubTimeLocation(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.updateTimeLocationOnHub()
    }

    suspend fun updateAdminOnSphere(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.updateAdminOnSphere()
    }

    suspend fun signInToHub(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.signInToHub()
    }

    /** The hub becomes one of the user's hubs, and the finished wizard is deleted. */
    suspend fun finishWizard(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.syncWizardDataWithSphereAndSetCurrentHub()
        wizardInteractor.deleteWizard()
    }

    suspend fun addTrustedWifi(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.addTrustedWifiOnSphere()
    }

    suspend fun runSyncAll(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.runSyncAll()
    }
}
