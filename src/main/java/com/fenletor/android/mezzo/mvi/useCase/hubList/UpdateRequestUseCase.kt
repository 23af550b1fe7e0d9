/*
 * Marks the user request linked to a wizard as sent on the server, then queues UserRequestService
 * work for that wizard. The whole flow runs on the background dispatcher inside
 * runWithContextAndCatch, and its Result<Unit> is what the caller receives.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.api.request.userRequests.PatchUserRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class UpdateRequestUseCase(
    private val wizardRepository: WizardRepository,
    private val userRequestApiRequester: IUserRequestsApiRequester,
    private val stringProvider: StringProvider,
    private val backgroundDispatcher: CoroutineDispatcher
) : ILoggable {
    suspend fun updateUserRequest(wizardId: Long): Result<Unit> = runWithContextAndCatch(
            backgroundDispatcher
        ) {
            val wizard = wizardRepository.getWizardById(wizardId)
            // A missing wizard and a wizard with no request id both leave userRequestId null, so
            // both end in the same error.
            val userRequestId = wizard?.userRequestId

            if (userRequestId == null) {
                log("User request id was not found, wizard id: $wizardId")
                // The exception carries the localized message, while the wizard id goes only to
                // the log.
                throw IllegalArgumentException(
                    stringProvider.getString(R.string.wizard_no_user_request)
                )
            }

            // The patch runs before the work is queued, so if this call throws, nothing is
            // enqueued for the wizard.
            userRequestApiRequester.patchUserRequestStatus(
                PatchUserRequest(
                    userRequestId,
                    "sent"
                )
            )
            log("User Request with ID = $userRequestId was successfully patched on Sphere")

            // wizard is known to be non-null here, since a non-null userRequestId was read from
            // it.
            UserRequestService.enqueueWork(appContext, wizard)
        }
}
