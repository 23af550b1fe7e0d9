/*
 * Passes a map point to WizardInteractor on backgroundDispatcher and returns its address inside a
 * Result, leaving the caller on its own context.
 */
package com.fenletor.mezzo.wizard.useCases

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import com.fenletor.mezzo.wizard.dtos.Location

/** The street address of a point on the map. */
class AddressUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
) {
    /**
     * The string is whatever getAddressByLocation returns; this method adds no formatting or
     * fallback.
     */
    suspend fun loadAddress(location: Location): Result<String> = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.getAddressByLocation(location)
    }
}
