/*
 * Holds the immutable screen state for picking hubs under a subscription: hub rows, the hub limit,
 * selection count, two display texts, and loading, save and subscription flags.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class SubscriptionManagementState(

    val itemsList: List<HubItemState>,
    val hubsLimit: Int,
    val selectedCount: Int,
    val freeSlotsText: UiText,
    val selectedText: UiText,
    val isLoading: Boolean,
    val canSave: Boolean,
    val hasPersonalSubscription: Boolean = false

) {
    /**
     * Each getter returns a constructor value unchanged, giving it a second name.
     */
    val maxDevicesCount: Int get() = hubsLimit
    val selectedItemsCount: Int get() = selectedCount
    val premiumCountText: UiText get() = selectedText
    val isSaveButtonEnabled: Boolean get() = canSave
    val isCancelSubscriptionVisible: Boolean get() = hasPersonalSubscription

    data class HubItemState(
        val modelId: Long,
        val name: String,
        val serial: String,
        val ssid: String,
        val isSelected: Boolean
    )
}
