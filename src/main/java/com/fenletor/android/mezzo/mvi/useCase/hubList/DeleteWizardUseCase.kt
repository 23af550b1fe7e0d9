/*
 * Deletes a stored wizard by id, optionally first removing it on the Sphere side through the unit
 * device API, and also looks up a wizard by id. deleteWizard loads the wizard, then calls the
 * private helpers in a fixed order: remote deletion first, then database deletion. Each helper
 * runs its work through runWithContextAndCatch on the background dispatcher and rethrows any
 * error, so the enclosing deleteWizard block stops at the first failed step.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class DeleteWizardUseCase(
    private val wizardRepository: WizardRepository,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val stringProvider: StringProvider
) : ILoggable {
    suspend fun deleteWizard(id: Long): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        val wizard = wizardRepository.getWizardById(id) ?: run {
            log("Wizard with id $id not found")
            throw IllegalArgumentException("Wizard not found")
        }

        // A blank serial skips the remote call. Otherwise the remote call runs first, so a remote
        // failure throws before the local row is touched.
        if (wizard.serial.isNotBlank()) {
            deleteWizardFromSphere(wizard)
            deleteWizardFromDB(wizard)
        } else {
            log("Delete wizard with empty serial, id: $id")
            deleteWizardFromDB(wizard)
        }
    }

    suspend fun getWizardById(id: Long): Result<Wizard?> {
        val result = runWithContextAndCatch(backgroundDispatcher) {
            wizardRepository.getWizardById(id)
        }
        result.exceptionOrNull()?.let {
            log("Could not get Wizard model with id:$id", it)
            // The original exception is only logged. Callers get a failure carrying the localized
            // internal-error text instead.
            return Result.Failure(Throwable(stringProvider.getString(R.string.wizard_internal_error)))
        }
        return result
    }

    private suspend fun deleteWizardFromDB(wizard: Wizard): Result<Unit> {
        val result = runWithContextAndCatch(backgroundDispatcher) {
            wizardRepository.deleteWizard(wizard)
            log("Wizard with serial:${wizard.serial} was successfully deleted from DB")
        }
        result.exceptionOrNull()?.let {
            log("Could not delete Wizard model with serial:${wizard.serial}", it)
            // Throwing rather than returning the failed result aborts the caller's
            // runWithContextAndCatch block.
            throw Throwable(stringProvider.getString(R.string.wizard_internal_error))
        }
        return result
    }

    private suspend fun deleteWizardFromSphere(wizard: Wizard): Result<Unit> {
        val result = runWithContextAndCatch(backgroundDispatcher) {
            unitDeviceApiRequester.deleteWizard(wizard.serial)
            log("Wizard with serial:${wizard.serial} was successfully deleted from Sphere")
        }
        val error = result.exceptionOrNull() ?: return result
        log("Wizard with serial:${wizard.serial} wasn't deleted from Sphere", error)
        // Only an error whose message equals ERROR_WIZARD_ON_SPHERE_IS_MISSING is tolerated. Any
        // other message propagates and stops the deletion.
        if (error.message != ERROR_WIZARD_ON_SPHERE_IS_MISSING)  throw error
        // The wizard no longer exists on Sphere, so only the local copy is removed
        deleteWizardFromDB(wizard)
        return result
    }

    companion object {
        /**
         * Compared by exact string equality against the thrown error's message.
         */
        const val ERROR_WIZARD_ON_SPHERE_IS_MISSING = "undefined method `wizard_status' for nil:NilClass"
    }
}
