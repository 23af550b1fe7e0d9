/*
 * Drives a screen where the user picks which of their hubs a premium grant covers, within the
 * grant's device limit. On creation it refreshes the grant, reads it, builds the hub list from the
 * repository and publishes the result through a StateFlow. UI actions are each launched on the
 * injected dispatcher to toggle a hub, save or refresh. Hub selection lives in the screen state,
 * while hubsLimit and currentPayedHubsIds are filled by init and used as the limit and the
 * baseline. One-shot navigation and messages go through a Channel exposed as a flow.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.model.PremiumAccessSource
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementAction
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementEffect
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementState
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.useCases.premium.AddDevicesToPremiumGrantUseCase
import com.fenletor.android.mezzo.useCases.premium.GetPremiumGrantUseCase
import com.fenletor.android.mezzo.useCases.premium.RefreshPremiumGrantUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class PremiumManagementViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val hubsRepository: IMezzoRepository,
    private val getPremiumGrantUseCase: GetPremiumGrantUseCase,
    private val addToPremiumGrantUseCase: AddDevicesToPremiumGrantUseCase,
    private val refreshPremiumGrantUseCase: RefreshPremiumGrantUseCase
) : ViewModel(),
    ILoggable {

    /**
     * Placeholder shown until init loads real data; canSave starts false, so Save is not offered
     * before the grant is read.
     */
    private val _screenState = MutableStateFlow(
        SubscriptionManagementState(
            itemsList = emptyList(),
            hubsLimit = 0,
            selectedCount = 0,
            freeSlotsText = UiText.StringResource(
                resId = R.string.subscription_free_slots,
                args = arrayOf(0)
            ),
            selectedText = UiText.StringResource(
                resId = R.string.subscription_devices_selected,
                args = arrayOf(0, 0)
            ),
            isLoading = false,
            canSave = false,
            hasPersonalSubscription = false
        )
    )
    val screenState = _screenState.asStateFlow()

    /**
     * A Channel created with no capacity argument is a rendezvous channel, so send suspends until
     * a collector takes the effect, and each effect reaches only one collector.
     */
    private val _sideEffect = Channel<SubscriptionManagementEffect>()
    val effect = _sideEffect.receiveAsFlow()

    /**
     * Copied from the grant's deviceLimit in init, or 0 when there is no grant; with 0, hubClicked
     * can only deselect hubs.
     */
    private var hubsLimit = 0

    /**
     * Ids that were selected when the screen loaded; hubClicked compares the current selection
     * against this set to decide canSave.
     */
    private val currentPayedHubsIds = ArrayList<Long>()

    init {
        viewModelScope.launch(dispatcher) {
            _screenState.update { it.copy(isLoading = true) }
            // A refresh failure is only logged and loading continues with whatever grant is
            // stored; CancellationException is rethrown so cancelling viewModelScope still stops
            // the coroutine.
            val refreshResult: Result<Unit> = try {
                refreshPremiumGrantUseCase.refreshPremiumGrant()
                Result.Success(Unit)
            } catch (error: Throwable) {
                if (error is CancellationException) throw error
                Result.Failure(error)
            }
            val refreshError = refreshResult.exceptionOrNull()
            if (refreshError != null) {
                log("Refresh premium error", refreshError)
            }
            val premiumGrant = getPremiumGrantUseCase.getPremiumGrant()
            hubsLimit = premiumGrant?.deviceLimit ?: 0
            val allDevices = premiumGrant?.devices.orEmpty()
            val currentUserDevices = allDevices.filter { it.addedByCurrentUser }

            // True only when the grant is active and at least one device the current user added
            // has SUBSCRIPTION as its access source.
            val hasPersonalSubscription = premiumGrant?.isActive == true &&
                    allDevices.any { device ->
                        device.addedByCurrentUser &&
                                device.premiumAccessSource == PremiumAccessSource.SUBSCRIPTION
                    }

            // Hubs whose serial has complimentary premium are left out of the list below.
            val complimentaryPremiumSerials = allDevices
                .filter { it.premiumAccessSource == PremiumAccessSource.DEVICE_COMPLIMENTARY }
                .mapNotNull { it.serialNumber }
                .toSet()

            // Keeps only activated hubs where the current user's role is ADMIN; a hub starts
            // selected when the grant has a device with the same serial that the current user
            // added.
            val hubsList = hubsRepository.getHubList()
                .filter { hub ->
                    hub.isActivated &&
                            hub.unitUser?.role == UserType.ADMIN &&
                            hub.serial !in complimentaryPremiumSerials
                }.map { hub ->
                    SubscriptionManagementState.HubItemState(
                        modelId = hub.id,
                        name = hub.name,
                        serial = hub.serial,
                        ssid = hub.ssid,
                        isSelected = allDevices.any {
                            it.addedByCurrentUser && it.serialNumber == hub.serial
                        }
                    )
                }
            currentPayedHubsIds.addAll(hubsList.filter { it.isSelected }.map { it.modelId })
            // selectedCount counts every grant device the user added, including ones not in the
            // filtered list; with a limit of 5 and 2 such devices the texts read 3 free and 2 of
            // 5.
            val newState = SubscriptionManagementState(
                itemsList = hubsList,
                hubsLimit = hubsLimit,
                selectedCount = currentUserDevices.size,
                freeSlotsText = UiText.StringResource(
                    resId = R.string.subscription_free_slots,
                    args = arrayOf(hubsLimit - currentUserDevices.size)
                ),
                selectedText = UiText.StringResource(
                    resId = R.string.subscription_devices_selected,
                    args = arrayOf(currentUserDevices.size, hubsLimit)
                ),
                isLoading = false,
                canSave = true,
                hasPersonalSubscription = hasPersonalSubscription
            )
            _screenState.emit(newState)
        }
    }


    /**
     * Each action runs in its own coroutine, so a Save and a click sent close together can run
     * concurrently.
     */
    fun processAction(action: SubscriptionManagementAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                is SubscriptionManagementAction.HubClicked -> hubClicked(action.modelId)
                SubscriptionManagementAction.Save -> save()
                SubscriptionManagementAction.Refresh -> refresh()
            }
        }
    }

    private fun hubClicked(modelId: Long) {
        // Clicks on ids that are not in the list are ignored.
        val hubItem = _screenState.value.itemsList.find { modelId == it.modelId } ?: return
        val selectedCount = _screenState.value.itemsList.count { it.isSelected }
        // Deselecting is always allowed, but selecting needs a free slot: with hubsLimit 3 and 3
        // selected, clicking an unselected hub leaves it unselected.
        val isSelected = if (!hubItem.isSelected) selectedCount < hubsLimit else false
        _screenState.update {
            val updatedItems = it.itemsList.map { item ->
                if (item.modelId == modelId) {
                    item.copy(isSelected = isSelected)
                } else {
                    item
                }
            }
            val count = updatedItems.count { it.isSelected }
            val free = hubsLimit - count
            // canSave compares the selected id set with the loaded baseline, so selecting a hub
            // and then deselecting it again sets canSave back to false.
            it.copy(
                itemsList = updatedItems,
                selectedCount = count,
                selectedText = UiText.StringResource(
                    resId = R.string.subscription_devices_selected,
                    args = arrayOf(count, hubsLimit)
                ),
                freeSlotsText = UiText.StringResource(
                    resId = R.string.subscription_free_slots,
                    args = arrayOf(free)
                ),
                canSave = updatedItems.filter { it.isSelected }.map { it.modelId }.toSet() != currentPayedHubsIds.toSet()
            )
        }
    }

    /**
     * Only re-fetches the grant and does not rebuild the hub list; a failure is logged and also
     * shown to the user as a message.
     */
    private suspend fun refresh() {
        _screenState.update { it.copy(isLoading = true) }
        val result: Result<Unit> = try {
            refreshPremiumGrantUseCase.refreshPremiumGrant()
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Refresh Premium error", error)
            val message = UiText.fromThrowable(error, R.string.unknown_error_2)
            _sideEffect.send(SubscriptionManagementEffect.ShowMessage(message))
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    /**
     * canSave is false while saving, so Save cannot be started again from the UI during the
     * request.
     */
    private suspend fun save() {
        _screenState.update { it.copy(isLoading = true, canSave = false) }
        val result: Result<Unit> = try {
            val updatedChannels = _screenState.value.itemsList
                .filter { it.isSelected }
                .map { it.modelId }
            // Sends the full set of selected hub ids, not only the changes.
            addToPremiumGrantUseCase.addDevicesToPremium(updatedChannels)
            // refresh catches its own errors, so a failed refresh shows a message but the save
            // still counts as a success and NavigateBack is still sent.
            refresh()
            Result.Success(Unit)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            Result.Failure(error)
        }
        if (result is Result.Success) {
            _sideEffect.send(SubscriptionManagementEffect.NavigateBack)
        }
        // Reached with an error only when addDevicesToPremium threw; the selection is kept so the
        // user can retry.
        val error = result.exceptionOrNull()
        if (error != null) {
            log("Add Devices to Premium error", error)
            val message = UiText.fromThrowable(error, R.string.unknown_error_2)
            _sideEffect.send(SubscriptionManagementEffect.ShowMessage(message))
        }
        // Restored after both success and failure, so a retry is possible if the screen stays
        // open.
        _screenState.update { it.copy(isLoading = false, canSave = true) }
    }
}
