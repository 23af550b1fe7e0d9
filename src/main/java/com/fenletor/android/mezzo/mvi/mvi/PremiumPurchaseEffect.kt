/*
 * One-off results for the premium purchase screen: navigate back, launch the billing flow, or open
 * subscription management.
 */
package com.fenletor.android.mezzo.mvi.mvi

sealed interface PremiumPurchaseEffect {
    object NavigateBack : PremiumPurchaseEffect

    object LaunchBillingFlow : PremiumPurchaseEffect

    object NavigateToSubscriptionManagement : PremiumPurchaseEffect
}
