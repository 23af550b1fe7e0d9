/*
 * Drives a screen where an admin picks which of their hubs a premium grant covers. State goes out
 * as a StateFlow, and one-off navigation and message events go out through a channel. On creation
 * it refreshes the grant, reads it and the hub list, and builds the items with hubs already in the
 * grant pre-selected. It keeps the device limit and the pre-selected ids for later checks. Each UI
 * action runs in a new coroutine on the injected dispatcher: clicks toggle selection within the
 * limit, Save submits the selected ids, and Refresh re-runs the grant refresh.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionManagementViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val hubsRepository: IMezzoRepository,
    private val getPremiumGrantUseCase: GetPremiumGrantUseCase,
    private val addToPremiumGrantUseCase: AddDevicesToPremiumGrantUseCase,
    private val refreshPremiumGrantUseCase: RefreshPremiumGrantUseCase,
) : ViewModel(), ILoggable {

    /**
     * Grant device limit. It stays 0 until the init load finishes, and also when there is no
     * grant. hubClicked uses it as the cap, so with 0 no hub can be newly selected.
     */
    private var hubsLimit = 0

    /**
     * Placeholder shown before the init load emits. canSave is false here, so Save is disabled
     * before the list exists.
     */
    private val _screenState = MutableStateFlow(
        SubscriptionManagementState(
            itemsList = emptyList(),
            hubsLimit = 0,
            selectedCount = 0,
            freeSlotsText = UiText.StringResource(R.string.subscription_free_slots, 0),
            selectedText = UiText.StringResource(R.string.subscription_devices_selected, 0, 0),
            canSave = false,
            isLoading = false
        )
    )
    val screenState: StateFlow<SubscriptionManagementState> = _screenState.asStateFlow()

    /**
     * A default rendezvous channel: send suspends until a collector receives, and receiveAsFlow
     * hands each effect to only one collector.
     */
    private val _sideEffect = Channel<SubscriptionManagementEffect>()
    val effect: Flow<SubscriptionManagementEffect> = _sideEffect.receiveAsFlow()

    /**
     * Model ids of hubs already in the grant at load time. hubClicked compares the current
     * selection with this set to decide canSave.
     */
    private val currentPayedHubsIds = mutableListOf<Long>()

    init {
        viewModelScope.launch(dispatcher) {

            // Refresh Premium Grant to have updated info on current devices in the grant
            _screenState.update { it.copy(isLoading = true) }
            // Catching Throwable turns a failed refresh into a Result instead of ending the
            // coroutine.
            val refreshResult = try {
                refreshPremiumGrantUseCase.refreshPremiumGrant()
                Result.Success(Unit)
            } catch (e: Throwable) {
                // Cancellation is rethrown so that clearing the ViewModel still stops this
                // coroutine.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            // A refresh failure is only logged here, and loading goes on with whatever
            // getPremiumGrant returns.
            refreshResult.exceptionOrNull()?.let { log("Refresh premium error", it) }

            val premiumGrant = getPremiumGrantUseCase.getPremiumGrant()
            hubsLimit = premiumGrant?.deviceLimit ?: 0
            val hubsIdsInPremiumGrant = premiumGrant?.devices.orEmpty()

            val userHubs = hubsRepository.getHubList()
                .filter { it.isActivated && it.unitUser?.role == UserType.ADMIN }
                .map {
                    // Only activated hubs where the user is ADMIN are listed. A hub starts
                    // selected when a grant device has the same serial; the match is by serial,
                    // not by id.
                    SubscriptionManagementState.HubItemState(
                        modelId = it.id,
                        name = it.name,
                        serial = it.serial,
                        ssid = it.ssid,
                        isSelected = hubsIdsInPremiumGrant.any { dev -> dev.serialNumber == it.serial }
                    )
                }
                .also {
                    // This runs only once per ViewModel, so the baseline stays the loaded grant
                    // even after a Save.
                    currentPayedHubsIds += it.filter { item -> item.isSelected }
                        .map { item -> item.modelId }
                }

            // selectedCount and both texts use the grant's device count, which includes grant
            // devices missing from the filtered list. For example, limit 3 with 2 grant devices
            // gives 1 free slot and the arguments 2 and 3. canSave starts true.
            _screenState.emit(
                SubscriptionManagementState(
                    itemsList = userHubs,
                    hubsLimit = hubsLimit,
                    selectedCount = hubsIdsInPremiumGrant.size,
                    freeSlotsText = UiText.StringResource(
                        R.string.subscription_free_slots,
                        hubsLimit - hubsIdsInPremiumGrant.size
                    ),
                    selectedText = UiText.StringResource(
                        R.string.subscription_devices_selected,
                        hubsIdsInPremiumGrant.size,
                        hubsLimit
                    ),
                    canSave = true,
                    isLoading = false
                )
            )
        }
    }

    /**
     * Each action gets its own coroutine, so a Save and clicks can interleave. All of them read
     * and write the one _screenState.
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

    /**
     * Clicks on ids not in the list are ignored.
     */
    private fun hubClicked(modelId: Long) {
        // Update ui
        val itemToUpdate = _screenState.value.itemsList.firstOrNull { it.modelId == modelId }
        itemToUpdate?.let { item ->
            val currentSelectedItemsCount = _screenState.value.itemsList.count { it.isSelected }
            // A selected hub is always deselected. An unselected one is selected only while fewer
            // than hubsLimit are selected. For example, with limit 2 and 2 selected, clicking a
            // third leaves it unselected, and the texts are rebuilt unchanged.
            val willBeSelected = item.isSelected.not() && currentSelectedItemsCount < hubsLimit

            _screenState.update { state ->

                val items = state.itemsList.map {
                    if (it.modelId == modelId)
                        it.copy(isSelected = willBeSelected)
                    else
                        it
                }

                val selectedCount = items.count { it.isSelected }

                val selectedDevices = items.filter { it.isSelected }

                // The set comparison ignores order. With baseline {5, 7}, deselecting 7 gives {5}
                // and enables Save; selecting 7 again matches the baseline and disables it.
                val isCurrentStateEqualsInitial =
                    selectedDevices.map { it.modelId }.toSet() == currentPayedHubsIds.toSet()
                state.copy(
                    itemsList = items,
                    selectedCount = selectedCount,
                    freeSlotsText = UiText.StringResource(
                        R.string.subscription_free_slots,
                        hubsLimit - selectedCount
                    ),
                    selectedText = UiText.StringResource(
                        R.string.subscription_devices_selected,
                        selectedCount,
                        hubsLimit
                    ),
                    canSave = isCurrentStateEqualsInitial.not()
                )
            }
        }
    }

    /**
     * Unlike init, this does not re-read the grant or rebuild the hub list. It only shows loading
     * and reports a failed refresh.
     */
    private suspend fun refresh() {
        _screenState.update { it.copy(isLoading = true) }
        val refreshResult = try {
            refreshPremiumGrantUseCase.refreshPremiumGrant()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // Because the channel is rendezvous, isLoading stays true until the message has been
        // collected.
        refreshResult.exceptionOrNull()?.let {
            log("Refresh Premium error", it)
            _sideEffect.send(
                SubscriptionManagementEffect.ShowMessage(UiText.fromThrowable(it, R.string.unknown_error_2))
            )
        }

        _screenState.update { it.copy(isLoading = false) }
    }

    /**
     * canSave is cleared during the call so Save cannot be submitted twice. Afterwards it is set
     * back to true whatever the outcome.
     */
    private suspend fun save() {
        _screenState.update { it.copy(isLoading = true, canSave = false) }

        val saveResult = try {
            // This sends the full selected set, including hubs already in the grant, not only
            // newly added ones.
            val hubIds = _screenState.value.itemsList.filter { it.isSelected }.map { it.modelId }
            addToPremiumGrantUseCase.addDevicesToPremium(hubIds)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // Success sends NavigateBack and failure sends ShowMessage. Either send suspends until it
        // is collected.
        if (saveResult is Result.Success) {
            _sideEffect.send(SubscriptionManagementEffect.NavigateBack)
        }
        saveResult.exceptionOrNull()?.let {
            log("Add Devices to Premium error", it)
            _sideEffect.send(
                SubscriptionManagementEffect.ShowMessage(UiText.fromThrowable(it, R.string.unknown_error_2))
            )
        }
        // This also runs after a success, so the state resets even once navigation has been
        // requested.
        _screenState.update { it.copy(isLoading = false, canSave = true) }
    }
}
