/*
 * Wraps the Play Billing client for a single subscription product and reports purchase outcomes as
 * a flow of PurchaseResult values. getSubscriptionDetails connects on demand, queries the product,
 * caches its details with the first offer's token, and returns the recurring price.
 * launchBillingFlow depends on that cache, so callers must load the details successfully before
 * starting a purchase. Purchase updates from the client's listener, and the owned-subscription
 * query run after each fresh connection, both go through handlePurchase. handlePurchase then emits
 * Purchased, Pending, Canceled or Error onto the shared _purchaseResults flow.
 */
package com.fenletor.android.mezzo.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BillingManager(
    private val dispatcher: CoroutineDispatcher,
) : IBillingManager, ILoggable {

    /**
     * Both timeouts are 10 seconds; when one expires, withTimeoutOrNull returns null instead of
     * throwing, and each caller handles that null on its own path.
     */
    companion object {
        const val PREMIUM_SUBSCRIPTION_PRODUCT_ID = "mezzo_premium_30_days"
        private const val CONNECTION_TIMEOUT_MS = 10_000L
        private const val QUERY_TIMEOUT_MS = 10_000L
    }

    /**
     * With replay 0, a result emitted while nobody collects is lost. The buffer of 10 with
     * DROP_OLDEST lets tryEmit succeed without suspending from the client's callbacks; when
     * collectors are slow, the eleventh pending result evicts the oldest.
     */
    private val _purchaseResults = MutableSharedFlow<PurchaseResult>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val purchaseResults: Flow<PurchaseResult> = _purchaseResults.asSharedFlow()

    /**
     * Pairs the fetched product with the token of its first subscription offer, which are the two
     * values launchBillingFlow needs to build its params.
     */
    private data class CachedSubscription(
        val productDetails: ProductDetails,
        val offerToken: String,
    )

    @Volatile
    private var lastSubscription: CachedSubscription? = null

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        handlePurchasesUpdated(billingResult, purchases)
    }

    private val billingClient: BillingClient = BillingClient
        .newBuilder(appContext)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build(),
        )
        .build()

    /**
     * This method returns true at once if the client is already ready, and in that case it skips
     * the purchase query. It returns false on timeout or a non-OK setup result and never throws
     * for those cases.
     */
    private suspend fun connectIfNeeded(): Boolean {
        if (billingClient.isReady) return true

        val billingResult = withTimeoutOrNull(CONNECTION_TIMEOUT_MS) {
            suspendCancellableCoroutine { cont ->
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Each isActive check guards against resuming twice, for example when a
                        // disconnect arrives after setup finished, or when a callback fires after
                        // the timeout cancelled the coroutine; a second resume would throw.
                        if (cont.isActive) {
                            cont.resume(billingResult)
                        }
                    }

                    // A disconnect during setup is turned into a SERVICE_DISCONNECTED result, so
                    // it takes the same failure path as a non-OK setup response.
                    override fun onBillingServiceDisconnected() {
                        if (cont.isActive) {
                            cont.resume(
                                BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                                    .setDebugMessage("Billing service disconnected during setup")
                                    .build(),
                            )
                        }
                    }
                })
            }
        }

        if (billingResult == null) {
            log("Billing connection timed out")
            return false
        }

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            log("Billing connection failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
            return false
        }

        // Query owned subscriptions on every successful connect so that
        // existing purchases are reported through purchaseResults.
        queryPurchases()

        return true
    }

    /**
     * The client calls this listener after a purchase flow ends. An OK response with a null
     * purchase list emits nothing.
     */
    private fun handlePurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {
        @Suppress("WhenWithOnlyElse")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.forEach { handlePurchase(it) }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                _purchaseResults.tryEmit(PurchaseResult.Canceled)
            }

            else -> {
                log("Purchases update failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
                _purchaseResults.tryEmit(billingResult.toErrorResult())
            }
        }
    }

    /**
     * Purchases that lack the premium product ID are only logged. For the premium product, an
     * acknowledged PURCHASED purchase emits nothing, so re-querying owned subscriptions does not
     * re-report purchases that were already handled.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (PREMIUM_SUBSCRIPTION_PRODUCT_ID !in purchase.products) {
            log("Purchase for unknown product, skipping: ${purchase.products}")
            return
        }

        @Suppress("WhenWithOnlyElse")
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                if (purchase.isAcknowledged) {
                    log("Purchase already acknowledged, skipping")
                } else {
                    _purchaseResults.tryEmit(
                        PurchaseResult.Purchased(
                            purchaseToken = purchase.purchaseToken,
                            productId = PREMIUM_SUBSCRIPTION_PRODUCT_ID,
                        ),
                    )
                }
            }

            Purchase.PurchaseState.PENDING -> {
                _purchaseResults.tryEmit(
                    PurchaseResult.Pending(
                        purchaseToken = purchase.purchaseToken,
                        productId = PREMIUM_SUBSCRIPTION_PRODUCT_ID,
                    ),
                )
            }

            else -> {
                log("Purchase in unsupported state: ${purchase.purchaseState}")
            }
        }
    }

    /**
     * Every failure except cancellation becomes Result.Failure. A connection failure gives
     * BillingConnectionException, and a product with no offer or no pricing phase gives
     * BillingProductUnavailableException.
     */
    override suspend fun getSubscriptionDetails(): Result<SubscriptionDetails> = withContext(dispatcher) {
        try {
            if (!connectIfNeeded()) {
                throw BillingConnectionException("Billing client connection failed")
            }

            val productDetails = queryProductDetails()

            val offerDetails = productDetails.subscriptionOfferDetails?.firstOrNull()
                ?: throw BillingProductUnavailableException("No subscription offers available")

            val pricingPhase = offerDetails.pricingPhases.recurringBasePrice()
                ?: throw BillingProductUnavailableException("No pricing phases available")

            // The cache is only updated after the offer and the price both resolve, so a failed
            // call leaves the previous cached subscription in place.
            lastSubscription = CachedSubscription(
                productDetails = productDetails,
                offerToken = offerDetails.offerToken,
            )

            Result.Success(
                SubscriptionDetails(
                    formattedPrice = pricingPhase.formattedPrice,
                ),
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown so that the caller's coroutine still cancels properly
            // instead of receiving a Failure.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    /**
     * The query asks only for the premium subscription product, so the first entry of the returned
     * list is taken as that product.
     */
    private suspend fun queryProductDetails(): ProductDetails {
        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PREMIUM_SUBSCRIPTION_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                ),
            )
            .build()

        // A timeout here throws instead of returning null, and getSubscriptionDetails converts
        // that into Result.Failure.
        val response = withTimeoutOrNull(QUERY_TIMEOUT_MS) {
            suspendCancellableCoroutine<Pair<BillingResult, QueryProductDetailsResult>> { cont ->
                billingClient.queryProductDetailsAsync(queryParams) { billingResult, result ->
                    if (cont.isActive) {
                        cont.resume(billingResult to result)
                    }
                }
            }
        } ?: throw BillingConnectionException("Product details query timed out")

        val (billingResult, queryResult) = response

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            throw BillingConnectionException(
                "Product details query failed: ${billingResult.responseCode} ${billingResult.debugMessage}",
            )
        }

        // The default separator is a comma, giving entries like "id(type): PRODUCT_NOT_FOUND,
        // ...". An empty unfetched list yields an empty string, which suppresses the log.
        val unfetchedSummary = queryResult.unfetchedProductList.joinToString {
            "${it.productId}(${it.productType}): ${unfetchedStatusName(it.statusCode)}"
        }
        if (unfetchedSummary.isNotEmpty()) {
            log("Unfetched products: $unfetchedSummary")
        }

        return queryResult.productDetailsList.firstOrNull()
            ?: throw BillingProductUnavailableException(
                "Premium subscription product not found, unfetched products: $unfetchedSummary",
            )
    }

    /**
     * This method logs and returns on timeout or a non-OK response rather than throwing, so a
     * failed purchase query never makes connectIfNeeded report a failure.
     */
    private suspend fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val response = withTimeoutOrNull(QUERY_TIMEOUT_MS) {
            suspendCancellableCoroutine { cont ->
                billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                    if (cont.isActive) {
                        cont.resume(billingResult to purchases)
                    }
                }
            }
        }

        if (response == null) {
            log("Query purchases timed out")
            return
        }

        val (billingResult, purchases) = response
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            log("Query purchases failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
            return
        }

        purchases.forEach { handlePurchase(it) }
    }

    /**
     * If details were never loaded, this emits an Error instead of throwing, so the UI learns of
     * the problem through the same flow it collects for results.
     */
    override fun launchBillingFlow(activity: Activity) {
        val cached = lastSubscription ?: run {
            log("Subscription details not loaded before billing flow launch")
            _purchaseResults.tryEmit(PurchaseResult.Error("Subscription details not loaded"))
            return
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(cached.productDetails)
            .setOfferToken(cached.offerToken)
            .build()

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // An OK response here only means the purchase screen was shown. The final outcome arrives
        // later through purchasesUpdatedListener.
        val result = billingClient.launchBillingFlow(activity, billingFlowParams)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            log("Billing flow launch failed: ${result.responseCode} ${result.debugMessage}")
            _purchaseResults.tryEmit(result.toErrorResult())
        }
    }
}

/**
 * When debugMessage is empty, the response code is used instead; for example, code 3 with no
 * message becomes "Billing error code: 3".
 */
private fun BillingResult.toErrorResult(): PurchaseResult.Error =
    PurchaseResult.Error(debugMessage.ifEmpty { "Billing error code: $responseCode" })

/**
 * Returns the recurring base plan pricing phase, handling multi-phase subscriptions
 * that include trial or intro pricing phases before the base plan.
 * Falls back to the first pricing phase when none recurs infinitely.
 */
internal fun ProductDetails.PricingPhases.recurringBasePrice(): ProductDetails.PricingPhase? =
    pricingPhaseList.firstOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
        ?: pricingPhaseList.firstOrNull()

/**
 * Turns an unfetched-product status code into a readable name for the log. Codes not listed keep
 * their number, so 7 becomes "UNKNOWN_STATUS_CODE_7".
 */
private fun unfetchedStatusName(status: Int): String = when (status) {
    0 -> "UNKNOWN"
    2 -> "INVALID_PRODUCT_ID_FORMAT"
    3 -> "PRODUCT_NOT_FOUND"
    4 -> "NO_ELIGIBLE_OFFER"
    else -> "UNKNOWN_STATUS_CODE_${status}"
}
