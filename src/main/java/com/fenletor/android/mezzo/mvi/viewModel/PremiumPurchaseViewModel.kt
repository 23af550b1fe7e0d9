/*
 * Drives the premium subscription screen by holding its state in a StateFlow and sending one-off
 * UI effects through a buffered channel. Construction starts two coroutines: one loads the price
 * and one collects billing results for the ViewModel's lifetime. A Subscribe action sets
 * isLoading, fetches subscription details and asks the UI to launch the billing flow. A purchase
 * reported through purchaseResults is then granted through BuyPremiumUseCase. If the grant fails,
 * a retry worker is enqueued and a dialog is shown whose OK button navigates back.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.billing.IBillingManager
import com.fenletor.android.mezzo.billing.PurchaseResult
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseAction
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseEffect
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseState
import com.fenletor.android.mezzo.useCases.premium.BuyPremiumUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.workers.PremiumPurchaseRetryWorker
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * Premium purchase MVI: launches the billing flow, then grants premium on the sphere.
 *
 * If granting premium on the sphere fails after a purchase, [PremiumPurchaseRetryWorker]
 * is enqueued to retry it.
 */
class PremiumPurchaseViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val billingManager: IBillingManager,
    private val buyPremiumUseCase: BuyPremiumUseCase,
    private val workManager: WorkManager,
    hubProvider: HubProvider,
) : ViewModel(), ILoggable {

    /**
     * The title is fixed once at construction. A null hub or null type makes the comparison with
     * true false, so the Mezzo name is used.
     */
    private val _screenState: MutableStateFlow<PremiumPurchaseState> = MutableStateFlow(
        PremiumPurchaseState.initial.copy(
            titleRes = if (hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() == true) {
                R.string.hub_name_ness_bridge
            } else {
                R.string.hub_name_mezzo
            },
        )
    )
    internal val screenState: StateFlow<PremiumPurchaseState> = _screenState.asStateFlow()

    /**
     * With a buffered channel, effects sent before the UI starts collecting wait in the buffer
     * instead of being lost. receiveAsFlow hands each effect to only one collector.
     */
    private val _effect: Channel<PremiumPurchaseEffect> = Channel(Channel.BUFFERED)
    internal val effect: Flow<PremiumPurchaseEffect> = _effect.receiveAsFlow()

    /**
     * Each call launches its own coroutine, so loading the price and collecting purchase results
     * run concurrently.
     */
    init {
        loadSubscriptionDetails()
        collectPurchaseResults()
    }

    /**
     * Each action runs in a new coroutine, so two quick Subscribe taps can overlap; subscribe
     * guards against this with isLoading.
     */
    fun processAction(action: PremiumPurchaseAction) {
        viewModelScope.launch(dispatcher) {
            when (action) {
                PremiumPurchaseAction.Subscribe -> subscribe()
                PremiumPurchaseAction.DialogOkClicked -> onDialogOkClicked()
                PremiumPurchaseAction.DialogDismissed -> dismissDialog()
            }
        }
    }

    private suspend fun onDialogOkClicked() {
        // getAndUpdate clears the dialog atomically and returns the prior state. The decision to
        // navigate back is therefore based on the dialog that was actually shown.
        val dialog = _screenState.getAndUpdate { it.copy(dialog = null) }.dialog
        if (dialog?.navigateBackOnOk == true) {
            _effect.send(PremiumPurchaseEffect.NavigateBack)
        }
    }

    private fun dismissDialog() {
        _screenState.update { it.copy(dialog = null) }
    }

    /**
     * The isLoading check and the set are one atomic step. The first caller sees false and sets
     * true; a concurrent second caller sees previous.isLoading true and returns.
     */
    private suspend fun subscribe() {
        // Marks loading and returns the state before the change
        val previous = _screenState.getAndUpdate { current ->
            if (current.isLoading) {
                current
            } else {
                current.copy(isLoading = true)
            }
        }
        if (previous.isLoading) {
            log("Subscribe ignored, purchase flow already in progress")
            return
        }
        // Details are fetched again instead of reusing the price from init; getOrNull turns any
        // failure into null. Loading is reset before the error dialog appears so the screen does
        // not stay busy.
        val details = billingManager.getSubscriptionDetails().getOrNull()
        if (details == null) {
            resetLoading()
            _screenState.update {
                it.copy(
                    dialog = PremiumPurchaseState.Dialog(
                        messageText = UiText.StringResource(R.string.premium_purchase_unavailable),
                        titleRes = R.string.error,
                        navigateBackOnOk = false,
                        isError = true,
                    ),
                )
            }
            return
        }
        // isLoading stays true after this point. Only a result from purchaseResults, handled in
        // collectPurchaseResults, clears it.
        _screenState.update { it.copy(uiText = UiText.DynamicString(details.formattedPrice)) }
        _effect.send(PremiumPurchaseEffect.LaunchBillingFlow)
    }

    /**
     * A failure is only logged, and uiText keeps its initial value.
     */
    private fun loadSubscriptionDetails() {
        viewModelScope.launch(dispatcher) {
            val result = billingManager.getSubscriptionDetails()
            if (result is Result.Success) {
                val details = result.result
                _screenState.update { it.copy(uiText = UiText.DynamicString(details.formattedPrice)) }
            }
            result.exceptionOrNull()?.let { throwable ->
                log("Load subscription details failed", throwable)
            }
        }
    }

    /**
     * Results are handled one at a time, so a Purchased result suspends the collection of later
     * results until grantPremiumOnSphere finishes.
     */
    private fun collectPurchaseResults() {
        viewModelScope.launch(dispatcher) {
            billingManager.purchaseResults.collect { result ->
                when (result) {
                    is PurchaseResult.Purchased -> grantPremiumOnSphere(result)
                    is PurchaseResult.Pending -> {
                        resetLoading()
                        _screenState.update {
                            it.copy(
                                dialog = PremiumPurchaseState.Dialog(
                                    messageText = UiText.StringResource(R.string.premium_purchase_pending),
                                    titleRes = R.string.info,
                                    navigateBackOnOk = false,
                                    isError = true,
                                ),
                            )
                        }
                    }
                    is PurchaseResult.Canceled -> resetLoading()
                    is PurchaseResult.Error -> {
                        resetLoading()
                        _screenState.update {
                            it.copy(
                                dialog = PremiumPurchaseState.Dialog(
                                    messageText = UiText.DynamicString(result.message),
                                    titleRes = R.string.error,
                                    navigateBackOnOk = false,
                                    isError = true,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Sets loading itself because purchaseResults comes from the billing manager, not from
     * subscribe.
     */
    private suspend fun grantPremiumOnSphere(purchased: PurchaseResult.Purchased) {
        _screenState.update { it.copy(isLoading = true) }
        val result = try {
            buyPremiumUseCase.buyPremium(
                purchaseToken = purchased.purchaseToken,
                planId = purchased.productId,
            )
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Rethrowing keeps cancellation of viewModelScope working. Otherwise a cancelled grant
            // would be logged as a failure and a retry would be enqueued.
            if (e is CancellationException) {
                throw e
            }
            Result.Failure(e)
        }
        // On success, loading is cleared before navigation so the screen is not left busy if the
        // UI returns to it.
        if (result is Result.Success) {
            resetLoading()
            _effect.send(PremiumPurchaseEffect.NavigateToSubscriptionManagement)
        }
        result.exceptionOrNull()?.let { throwable ->
            log("Buy premium failed", throwable)
            // runCatching keeps a failed enqueue from skipping the loading reset and the dialog
            // below it.
            runCatching {
                PremiumPurchaseRetryWorker.enqueue(workManager)
            }
            resetLoading()
            // navigateBackOnOk is true here, so pressing OK makes onDialogOkClicked send
            // NavigateBack.
            _screenState.update {
                it.copy(
                    dialog = PremiumPurchaseState.Dialog(
                        messageText = UiText.StringResource(R.string.premium_purchase_grant_pending),
                        titleRes = R.string.info,
                        navigateBackOnOk = true,
                        isError = false,
                    ),
                )
            }
        }
    }

    /**
     * Every path that ends a purchase attempt calls this: missing details, Pending, Canceled,
     * Error, grant success and grant failure.
     */
    private fun resetLoading() {
        _screenState.update { it.copy(isLoading = false) }
    }
}
