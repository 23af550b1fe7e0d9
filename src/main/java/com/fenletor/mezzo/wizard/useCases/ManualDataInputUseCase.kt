/*
 * Backs the manual entry screen. The restore lookup runs synchronously on the caller's thread. The
 * already-added check and the wizard set-up run on backgroundDispatcher and come back as Result
 * values.
 */
package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.dtos.WizardInitialData

/** Starts a wizard from the hub's serial and SSID, or finds an unfinished one for the same hub. */
class ManualDataInputUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    /**
     * Not wrapped in a Result, so an exception from the interactor is thrown here; a null serial
     * is passed on unchanged.
     */
    fun getWizardForRestore(ssid: String, serial: String?): Wizard? =
        wizardInteractor.getWizardForRestore(ssid, serial)

    suspend fun hasDeviceBeenAdded(ssid: String): Result<Boolean> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.checkHasDeviceAlreadyBeenAdded(ssid)
    }

    suspend fun setWizardData(data: WizardInitialData): Result<WizardInitialData> =
        runWithContextAndCatch(backgroundDispatcher) {
            wizardInteractor.initWizardWithData(data)
            // The input itself is the success value, returned only once initWizardWithData
            // finished without throwing; a throw gives a failed Result instead.
            data
        }
}
