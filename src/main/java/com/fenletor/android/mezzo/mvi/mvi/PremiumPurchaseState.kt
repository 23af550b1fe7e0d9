package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

internal data class PremiumPurchaseState(
    val isLoading: Boolean,
    val price: UiText?,
    val dialog: Dialog? = null,
    val hubTypeResId: Int = R.string.hub_name_ness_bridge,
) {
    companion object {
        /**
         * Starting state: not loading, no price yet and no dialog shown; the hub type keeps its
         * default string resource.
         */
        val initial = PremiumPurchaseState(
            isLoading = false,
            price = null,
        )
    }

    data class Dialog(
        val message: UiText,
        val titleResId: Int,
        val navigateBackOnOk: Boolean,
        val isCancelable: Boolean,
    )
}
