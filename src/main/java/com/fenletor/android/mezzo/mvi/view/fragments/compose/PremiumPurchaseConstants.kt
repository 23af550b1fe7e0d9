package com.fenletor.android.mezzo.mvi.view.fragments.compose

import androidx.compose.ui.unit.dp

/** Layout and alpha values shared across premium purchase UI. */
internal object PremiumPurchaseConstants {
    /** Horizontal margin applied to content. */
    val HORIZONTAL_MARGIN = 20.dp

    /** Alpha applied to dividers. */
    val DIVIDER_ALPHA = 0.21f

    /** Card corner radius. */
    val CARD_CORNER = 8.dp

    /** Size of the benefit icons. */
    val BENEFIT_ICON_SIZE = 18.dp
}
