package com.fenletor.android.mezzo.billing

import android.app.Activity
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Stub for debug builds.
 *
 * No real Google Play Billing connection is established. Calling [launchBillingFlow]
 * immediately emits a fake [PurchaseResult.Purchased] so the full unlock UX can be
 * tested end-to-end without a real purchase.
 */
class DebugBillingManager : IBillingManager, ILoggable {

    /**
     * With replay 0, only collectors already subscribed receive a result. The buffer of 10 with
     * DROP_OLDEST means tryEmit never fails; once it is full, the oldest unread result is dropped.
     */
    private val _purchaseResults = MutableSharedFlow<PurchaseResult>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val purchaseResults: Flow<PurchaseResult> = _purchaseResults.asSharedFlow()

    override suspend fun getSubscriptionDetails(): Result<SubscriptionDetails> =
        Result.Success(SubscriptionDetails(formattedPrice = DEBUG_FAKE_PRICE))

    @Suppress("UnusedParameter") // activity required by interface — not needed in debug stub
    override fun launchBillingFlow(activity: Activity) {
        log("Debug billing flow: emitting fake purchase")
        // If nothing is collecting when this runs, the fake purchase is lost rather than queued.
        _purchaseResults.tryEmit(
            PurchaseResult.Purchased(
                purchaseToken = DEBUG_FAKE_PURCHASE_TOKEN,
                productId = "mezzo_premium_30_days",
            )
        )
    }

    companion object {
        private const val DEBUG_FAKE_PRICE = "AUD \$5.99"
        const val DEBUG_FAKE_PURCHASE_TOKEN = ""
    }
}
