package com.fenletor.android.mezzo.billing

import android.app.Activity
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.flow.Flow

/**
 * Contract for billing operations.
 *
 * [DebugBillingManager] provides a fake implementation for debug builds.
 */
interface IBillingManager {
    /**
     * launchBillingFlow returns nothing; its outcomes arrive only through this flow.
     */
    val purchaseResults: Flow<PurchaseResult>
    suspend fun getSubscriptionDetails(): Result<SubscriptionDetails>
    fun launchBillingFlow(activity: Activity)
}
