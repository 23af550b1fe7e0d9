package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.WiFi
import com.fenletor.mezzo.wizard.enums.WizardDeviceType

/** Puts the hub on the home Wi-Fi, through the hub's own set-up network. */
class SelectHomeWifiUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    val deviceType: WizardDeviceType
        get() = wizardInteractor.getDeviceType()

    val wizardSsid: String
        get() = wizardInteractor.getCurrentWizard().ssid

    /** Blocks until the phone joined the hub's network; throws when it cannot. */
    fun connectToDeviceWiFi() = wizardInteractor.connectToDeviceWiFi()

    suspend fun searchForWifis(): Result<List<WiFi>> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.searchWifis()
    }

    suspend fun setWifiData(ssid: String, password: String, is5g: Boolean): Result<Unit> =
        runWithContextAndCatch(backgroundDispatcher) {
            wizardInteractor.updateHomeWifiData(ssid, password, is5g)
        }
}
