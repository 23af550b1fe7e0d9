package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/**
 * Immutable screen snapshot; the display texts and button flags are stored as given, not derived
 * from itemsList here.
 */
data class SubscriptionManagementState(

    val itemsList: List<HubItemState>,
    val maxDevicesCount: Int,
    val selectedItemsCount: Int,
    val freeSlotsText: UiText,
    val premiumCountText: UiText,
    val isLoading: Boolean,
    val isSaveButtonEnabled: Boolean,
    val isCancelSubscriptionVisible: Boolean

) {
    data class HubItemState(
        val modelId: Long,
        val name: String,
        val serial: String,
        val ssid: String,
        val isSelected: Boolean
    )
}
