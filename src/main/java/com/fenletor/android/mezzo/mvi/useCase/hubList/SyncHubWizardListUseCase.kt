/*
 * Refreshes hubs and setup wizards from the server on the background dispatcher. The unit device
 * list is processed first. Then a wizard list is built from unit devices and user requests, and
 * processed. After that, local wizards are reconciled: ones missing from the synced list lose
 * their user request link, and ones whose serial belongs to a known hub are deleted. Each
 * remaining wizard with a pending user request status is queued to UserRequestService.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.model.WizardStatus
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.api.response.WizardSyncResponse
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestStatus
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class SyncHubWizardListUseCase(
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
    private val userRequestApiRequester: IUserRequestsApiRequester,
    private val wizardRepository: WizardRepository,
    private val hubProvider: HubProvider,
    private val mezzoInteractor: IMezzoInteractor,
    private val backgroundDispatcher: CoroutineDispatcher
) : ILoggable {

    suspend fun syncHubsWizards(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        EventProcessing.processResponse(unitDeviceApiRequester.unitDevicesList)
        log("Hub list sync completed")
        // The same response object drives both event processing and the reconciliation below, so
        // both work from one snapshot.
        val response = syncWizards()
        EventProcessing.processResponse(response)
        log("Wizard list sync completed")
        removeRedundantUserRequests(response.wizards)
        removeWizardsWithCompletedHubs()
        // Only statuses other than null, APPROVED and REJECTED are queued, and the loop reads the
        // repository after both cleanup steps.
        wizardRepository.wizardList.forEach { wizard ->
            if (wizard.userWizardStatus != null && wizard.userWizardStatus != UserRequestStatus.APPROVED
                && wizard.userWizardStatus != UserRequestStatus.REJECTED
            ) {
                UserRequestService.enqueueWork(appContext, wizard)
            }
        }
    }

    private fun syncWizards(): WizardSyncResponse {
        // Without a current hub, the list without a unit user is fetched. With one, the full unit
        // device list is requested a second time in this sync.
        val unitDevices = if (hubProvider.hub == null) {
            unitDeviceApiRequester.unitDeviceWithoutUnitUserList
        } else {
            unitDeviceApiRequester.unitDevicesList
        }
        val userRequests = userRequestApiRequester.userRequestList

        val wizardListFromUnitDevices: List<Wizard> = unitDevices.unitDevices.mapNotNull { unitDevice ->
            if (unitDevice.wizardStatus != WizardStatus.UNIT_ADMIN_CREATED) {
                Wizard().fromUnitDevice(unitDevice)
            } else {
                // Skip unit devices with UNIT_ADMIN_CREATED status
                null
            }
        }

        val wizardListFromUserRequests: List<Wizard> =
            userRequests.userRequests.mapNotNull { userRequest ->
                if (userRequest.status != UserRequestStatus.APPROVED) {
                    Wizard().fromUserRequest(userRequest)
                } else {
                    // Skip user requests with APPROVED status
                    null
                }
            }

        // Unit device wizards come first in the combined list, and no deduplication by serial is
        // done, so a device and a request with the same serial both yield entries.
        val wizardList: MutableList<Wizard> =
            (wizardListFromUnitDevices + wizardListFromUserRequests).toMutableList()
        return WizardSyncResponse(wizardList)
    }

    private fun removeRedundantUserRequests(wizards: List<Wizard>) {
        // Example: local wizards with serials A and B, checked against a synced list holding only
        // B, leave A with its request id and status cleared and saved, while B is untouched.
        val userRequestsWithNoWizard = wizardRepository.wizardList.filter { wizard ->
            wizards.none { it.serial == wizard.serial }
        }
        userRequestsWithNoWizard.forEach { wizard ->
            wizard.userRequestId = null
            wizard.userWizardStatus = null
            wizard.updateDb()
        }
    }

    private fun removeWizardsWithCompletedHubs() {
        val hubSerials = mezzoInteractor.getHubList().map { it.serial }
        val wizardsWithCompletedHubList = wizardRepository.wizardList.filter {
            // Blank serials never match, so a wizard without a serial is kept whatever the hub
            // list holds.
            it.serial.isNotBlank() && hubSerials.contains(it.serial)
        }
        wizardsWithCompletedHubList.forEach {
            wizardRepository.deleteWizard(it)
        }
    }
}
