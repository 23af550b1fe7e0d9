/*
 * Shows the Z-Wave settings screen as Compose content inside a drawer fragment. The fragment
 * creates a ComposeView, applies MezzoTheme and passes in two navigation callbacks.
 * ZWaveSettingsContent collects the view model's screen state and one-off effects, and shows
 * effect messages in a snackbar. Clicks on network health and include mode navigate through the
 * NavController, while exclude, stop-exclude and the two update buttons go to the view model as
 * actions.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsEffect
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose.ZWaveSettingsScreen
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZWaveSettingsViewModel
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ZWaveSettingsFragment : BaseDrawerContentFragment(), AndroidScopeComponent {

    /**
     * Koin's viewModel delegate resolves this lazily on first access, here inside setContent.
     */
    private val viewModel: ZWaveSettingsViewModel by viewModel()

    /**
     * The Koin scope is bound to this fragment's lifecycle, so dependencies from it last only as
     * long as the fragment.
     */
    override val scope: Scope by fragmentScope()

    override val title: String
        get() = getString(R.string.settings_home_zwave_settings)

    override fun onCloseScope() {
        // The interface is named explicitly so that the AndroidScopeComponent default is the one
        // invoked.
        super<AndroidScopeComponent>.onCloseScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposing when the view tree lifecycle is destroyed ties the composition to the
            // fragment's view, so it does not outlive onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    ZWaveSettingsContent(
                        viewModel = viewModel,
                        onNavigateToNetworkHealth = {
                            findNavController().safeNavigate(R.id.to_zwNetworkHealthFragment)
                        },
                        onNavigateToIncludeMode = {
                            findNavController().safeNavigate(R.id.to_addZWaveFragment)
                        },
                    )
                }
            }
        }
    }

    override val isHomeButtonAvailable: Boolean get() = true
    /**
     * The drawer shows a home button on this screen instead of a back button.
     */
    override val isBackButtonAvailable: Boolean
        get() = false
}

@Composable
private fun ZWaveSettingsContent(
    viewModel: ZWaveSettingsViewModel,
    onNavigateToNetworkHealth: () -> Unit,
    onNavigateToIncludeMode: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // remember keeps one host across recompositions, so a snackbar that is showing is not lost.
    val snackbarHostState = remember { SnackbarHostState() }

    // Collects one-off effects from the view model for the lifetime of the composition.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is ZWaveSettingsEffect.ShowMessage ->
                    snackbarHostState.showSnackbar(effect.message.asString(context))
            }
        }
    }

    ZWaveSettingsScreen(
        modifier = Modifier,
        state = screenState,
        snackbarHostState = snackbarHostState,
        onNetworkHealthClick = onNavigateToNetworkHealth,
        onExcludeModeClick = { viewModel.processAction(ZWaveSettingsAction.StartExclude) },
        onIncludeModeClick = onNavigateToIncludeMode,
        onZWaveNetworkUpdateClick = { viewModel.processAction(ZWaveSettingsAction.ZWaveNetworkUpdate) },
        onNetworkUpdateClick = { viewModel.processAction(ZWaveSettingsAction.NetworkUpdate) },
        onStopExcludeMode = { viewModel.processAction(ZWaveSettingsAction.StopExclude) }
    )
}
