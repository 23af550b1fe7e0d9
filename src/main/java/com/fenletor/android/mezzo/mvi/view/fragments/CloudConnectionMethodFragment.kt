/*
 * Hosts the screen for picking a cloud connection method as Jetpack Compose content inside a
 * toolbar fragment, with its view model supplied by Koin. The fragment only builds a ComposeView
 * and passes in the view model and a back-navigation callback. The private composable reads screen
 * state from the view model, handles one-off effects by navigating back or showing a snackbar, and
 * turns each screen callback into a view-model action.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodAction
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodEffect
import com.fenletor.android.mezzo.mvi.view.compose.CloudConnectionMethodScreen
import com.fenletor.android.mezzo.mvi.viewModel.CloudConnectionMethodViewModel
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class CloudConnectionMethodFragment : BaseToolbarFragment(), AndroidScopeComponent {

    /**
     * Koin scope tied to this fragment's lifecycle, which AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()

    override val titleRes: Int
        get() = R.string.new_titles_cloud_connection_method

    override val isBackButtonAvailable: Boolean
        get() = true

    override val isHomeButtonAvailable: Boolean
        get() = true

    /**
     * Resolved lazily through Koin on first access.
     */
    private val viewModel: CloudConnectionMethodViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view is destroyed rather than the fragment
        // itself, so a recreated view starts a fresh composition.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            MezzoTheme {
                // Back navigation is handed in as a lambda, so the composable needs no
                // NavController.
                CloudConnectionMethodContent(viewModel, onNavigateBack = { findNavController().popBackStack() })
            }
        }
    }
}

@Composable
private fun CloudConnectionMethodContent(model: CloudConnectionMethodViewModel, onNavigateBack: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, so state is not read while the
    // screen is off-screen.
    val screenState by model.screenState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Remembered so the same host state survives recomposition and effects can reach the screen's
    // snackbar.
    val snackbarState = remember { SnackbarHostState() }

    // Collect one-off effects for the whole lifetime of the composition
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar is gone, so later effects wait until it goes.
        model.effect.collect { effect ->
            when (effect) {
                is CloudConnectionMethodEffect.NavigateBack -> onNavigateBack()
                is CloudConnectionMethodEffect.ShowMessage ->
                    snackbarState.showSnackbar(context.getString(effect.messageRes))
            }
        }
    }

    CloudConnectionMethodScreen(
        modifier = Modifier,
        state = screenState,
        snackbarHostState = snackbarState,
        onRefresh = { model.processAction(CloudConnectionMethodAction.Refresh) },
        onItemClick = { model.processAction(CloudConnectionMethodAction.SelectMethod(it.code)) },
        onConfirmChange = { model.processAction(CloudConnectionMethodAction.ConfirmChangeMethod(it)) },
        onDismissWarning = { model.processAction(CloudConnectionMethodAction.DismissWarningDialog) }
    )
}
