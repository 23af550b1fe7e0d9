/*
 * User inputs on the premium purchase screen: OK on the dialog, dismissing the dialog, and
 * subscribing.
 */
package com.fenletor.android.mezzo.mvi.mvi

sealed interface PremiumPurchaseAction {
    object DialogOkClicked : PremiumPurchaseAction
    object DialogDismissed : PremiumPurchaseAction
    object Subscribe : PremiumPurchaseAction
}
