package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseAction
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseEffect
import com.fenletor.android.mezzo.mvi.view.fragments.compose.PremiumPurchaseScreen
import com.fenletor.android.mezzo.mvi.viewModel.PremiumPurchaseViewModel

@Composable
private fun PremiumPurchaseContent(
    viewModel: PremiumPurchaseViewModel,
    onSubscribeClick: () -> Unit,
    onLaunchBillingFlow: () -> Unit,
    onNavigateToSubscriptionManagement: () -> Unit,
    onNavigateBack: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen renders the latest
    // state only once it is visible again.
    val state by viewModel.screenState.collectAsStateWithLifecycle()

    // One-off effects from the view model are collected once for the composition's lifetime
    LaunchedEffect(Unit) {
        // Because the effect key is Unit, this collector keeps the callbacks captured at first
        // composition and does not restart when recomposition passes new ones.
        viewModel.effect.collect { effect ->
            when (effect) {
                PremiumPurchaseEffect.LaunchBillingFlow -> onLaunchBillingFlow()
                PremiumPurchaseEffect.NavigateToSubscriptionManagement -> onNavigateToSubscriptionManagement()
                PremiumPurchaseEffect.NavigateBack -> onNavigateBack()
            }
        }
    }

    // Dialog buttons report straight to the view model, while the other clicks go back to the
    // caller.
    PremiumPurchaseScreen(
        modifier = Modifier,
        state = state,
        onSubscribeClick = onSubscribeClick,
        onTermsClick = onTermsClick,
        onPrivacyClick = onPrivacyClick,
        onDialogOkClick = { viewModel.processAction(PremiumPurchaseAction.DialogOkClicked) },
        onDialogDismiss = { viewModel.processAction(PremiumPurchaseAction.DialogDismissed) },
    )
}
