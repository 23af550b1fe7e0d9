/*
 * Screen state for the premium purchase flow: a loading flag, the price text, an optional dialog
 * and a title resource, with getters that return those same values under other names.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class PremiumPurchaseState(
    val isLoading: Boolean,
    val uiText: UiText?,
    val dialog: Dialog? = null,
    val titleRes: Int = R.string.hub_name_ness_bridge,
) {
    val price: UiText? get() = uiText
    val hubTypeResId: Int get() = titleRes

    companion object {
        /**
         * The starting state is not loading and has no price or dialog, and it uses the default
         * title resource.
         */
        val initial = PremiumPurchaseState(
            isLoading = false,
            uiText = null,
        )
    }

    data class Dialog(
        val messageText: UiText,
        val titleRes: Int,
        val navigateBackOnOk: Boolean,
        val isError: Boolean,
        val isCancelable: Boolean = true,
    ) {
        val message: UiText get() = messageText
        val titleResId: Int get() = titleRes
    }
}
