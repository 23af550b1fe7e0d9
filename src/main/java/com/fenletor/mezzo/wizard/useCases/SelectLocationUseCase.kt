/*
 * Hands the picked Location to WizardInteractor on backgroundDispatcher and reports the outcome as
 * a Result<Unit>, with no value beyond success or failure.
 */
package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Location

/** Keeps the point the user picked as the hub's location. */
class SelectLocationUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    /**
     * The location is stored as given; this method does no range check on it.
     */
    suspend fun saveDeviceLocation(location: Location): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.updateDeviceLocation(location)
    }
}
