/*
 * Deletes the user request linked to a wizard, first on the server through the API requester and
 * then from the local wizard store. All the work runs on the background dispatcher inside
 * runWithContextAndCatch, so any exception thrown there, including the ones raised here on
 * purpose, reaches the caller as a failed Result.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class DeleteUserRequestUseCase(
    private val wizardRepository: WizardRepository,
    private val userRequestsApiRequester: IUserRequestsApiRequester,
    private val stringProvider: StringProvider,
    private val backgroundDispatcher: CoroutineDispatcher
) : ILoggable {

    suspend fun deleteUserRequest(wizardId: Long): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {

            val wizard = wizardRepository.getWizardById(wizardId)
            val requestId = wizard?.userRequestId
            // A missing wizard and a wizard without a request id both end up in the else branch.
            if (requestId != null) {

                // The remote delete comes first, so if it throws, the local record is left in
                // place.
                userRequestsApiRequester.deleteUserRequest(requestId)
                log("User request with id:$requestId was successfully deleted from sphere")

                deleteUserRequestFromDB(requestId)
                log("User request with id:$wizardId was successfully deleted from DB")

            } else {
                log("User request id was not found, wizard id: $wizardId")
                throw IllegalArgumentException(
                    stringProvider.getString(R.string.wizard_no_user_request)
                )
            }
        }
    }

    private suspend fun deleteUserRequestFromDB(requestId: String): Result<Unit> {
        val result = runWithContextAndCatch(backgroundDispatcher) {
            wizardRepository.deleteWizardByRequestId(requestId)
        }

        result.exceptionOrNull()?.let { error ->
            val message = "Could not delete User request with id:$requestId"
            log(message, error)
            // Rethrowing lets the outer runWithContextAndCatch in deleteUserRequest turn a DB
            // failure into its own failed Result, which carries the localized message.
            throw Throwable(stringProvider.getString(R.string.wizard_internal_error))
        }

        return result
    }
}
