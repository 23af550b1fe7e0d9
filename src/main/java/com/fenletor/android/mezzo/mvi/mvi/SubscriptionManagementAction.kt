/*
 * Inputs to subscription management: refresh, save, or a hub click that carries the clicked model
 * ID.
 */
package com.fenletor.android.mezzo.mvi.mvi

sealed interface SubscriptionManagementAction {
    object Refresh : SubscriptionManagementAction

    object Save : SubscriptionManagementAction

    class HubClicked(val modelId: Long) : SubscriptionManagementAction
}
