/*
 * Hosts the premium purchase screen as a Compose view inside a toolbar fragment and connects it to
 * the view model and the billing manager. User taps go out as PremiumPurchaseAction values through
 * processAction. The view model answers with screen state, which PremiumPurchaseScreen renders,
 * and with one-off PremiumPurchaseEffect values. Those effects start the billing flow, open
 * subscription management or pop the back stack, so the fragment only supplies the callbacks and
 * never decides when they fire. Terms and privacy links bypass the view model and open directly as
 * view intents.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.net.Uri
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.billing.IBillingManager
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseAction
import com.fenletor.android.mezzo.mvi.viewModel.PremiumPurchaseViewModel
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.PremiumPurchaseEffect
import com.fenletor.android.mezzo.mvi.view.fragments.compose.PremiumPurchaseScreen

class PremiumPurchaseFragment: BaseToolbarFragment(), AndroidScopeComponent {

    /**
     * Resolved lazily through Koin on first access, which happens during composition, and bound to
     * this fragment's view model store.
     */
    private val viewModel: PremiumPurchaseViewModel by viewModel()
    private val billingManager: IBillingManager by inject()

    override val scope: Scope by fragmentScope()

    override val titleRes: Int = R.string.premium_purchase_toolbar_title
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself, so the UI is torn down and rebuilt with the view when the fragment
            // goes to the back stack and returns.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme(false) {
                    PremiumPurchaseContent(
                        viewModel = viewModel,
                        onSubscribe = { viewModel.processAction(PremiumPurchaseAction.Subscribe) },
                        onPurchase = {
                            billingManager.launchBillingFlow(requireActivity())
                        },
                        onManageSubscription = {
                            findNavController().safeNavigate(R.id.to_subscriptionManagementFromPremium)
                        },
                        onBack = { findNavController().popBackStack() },
                        onTermsOfUse = { openUrl(getString(R.string.terms_of_use_url)) },
                        onPrivacyPolicy = { openUrl(getString(R.string.privacy_policy_url)) }
                    )
                }
            }
        }
    }

    private fun openUrl(url: String) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }

    override fun onCloseScope() {
        super.onCloseScope()
    }
}

@Composable
private fun PremiumPurchaseContent(
    viewModel: PremiumPurchaseViewModel,
    onSubscribe: () -> Unit,
    onPurchase: () -> Unit,
    onManageSubscription: () -> Unit,
    onBack: () -> Unit,
    onTermsOfUse: () -> Unit,
    onPrivacyPolicy: () -> Unit,
) {
    val state by viewModel.screenState.collectAsStateWithLifecycle()

    // One-off effects from the view model are collected once for the composition's lifetime
    LaunchedEffect(Unit) {
        // The Unit key starts this collector once and keeps the callbacks captured at first
        // composition; it is cancelled when the composition is disposed.
        viewModel.effect.collect { effect ->
            when (effect) {
                PremiumPurchaseEffect.LaunchBillingFlow -> onPurchase()
                PremiumPurchaseEffect.NavigateToSubscriptionManagement -> onManageSubscription()
                PremiumPurchaseEffect.NavigateBack -> onBack()
            }
        }
    }

    PremiumPurchaseScreen(
        modifier = Modifier,
        state = state,
        onSubscribeClick = onSubscribe,
        onTermsClick = onTermsOfUse,
        onPrivacyClick = onPrivacyPolicy,
        onDialogOkClick = { viewModel.processAction(PremiumPurchaseAction.DialogOkClicked) },
        onDialogDismiss = { viewModel.processAction(PremiumPurchaseAction.DialogDismissed) },
    )
}
