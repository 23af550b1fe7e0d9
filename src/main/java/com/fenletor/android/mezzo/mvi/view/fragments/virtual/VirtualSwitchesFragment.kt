/*
 * Hosts the virtual-switches Compose screen in a toolbar fragment with back and home buttons.
 * State is collected lifecycle-aware from the Koin-provided view model, and one-off effects are
 * collected in a LaunchedEffect and shown in a remembered snackbar host. Pull-to-refresh and
 * switch taps go back to the view model as actions through processAction, and the fragment itself
 * keeps no state.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.virtual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesAction
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesEffect
import com.fenletor.android.mezzo.mvi.viewModel.VirtualSwitchesViewModel
import com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.compose.VirtualSwitchesScreen
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/** The hub's virtual switches: pull to sync them, tap one to toggle it on the hub. */
class VirtualSwitchesFragment : BaseToolbarFragment(), AndroidScopeComponent {

    /**
     * Koin scope tied to the fragment's lifecycle.
     */
    override val scope: Scope by fragmentScope()
    override val titleRes: Int = R.string.new_devices_settings_home_virtual_switches_title
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    /**
     * Created lazily on first use and retained across configuration changes.
     */
    private val viewModel: VirtualSwitchesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, matching the view
            // returned here.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    // Collection pauses while the lifecycle is below STARTED, so the flow is not
                    // read when the screen is not visible.
                    val state by viewModel.screenState.collectAsStateWithLifecycle()
                    val context = LocalContext.current
                    // remember keeps the same host across recompositions, so a snackbar being
                    // shown is not dropped.
                    val snackbarHostState = remember { SnackbarHostState() }
                    // Keyed on Unit, it starts once when the content enters composition and is
                    // cancelled when it leaves, so collection lasts as long as the view.
                    LaunchedEffect(Unit) {
                        // showSnackbar suspends until dismissal, so error effects are shown one
                        // after another, never overlapping.
                        viewModel.effect.collect { effect ->
                            when (effect) {
                                is VirtualSwitchesEffect.ShowError -> snackbarHostState.showSnackbar(effect.message.asString(context))
                            }
                        }
                    }
                    // isNessCentral() is called on each recomposition of this block rather than
                    // once.
                    VirtualSwitchesScreen(
                        state = state,
                        snackbarHostState = snackbarHostState,
                        isNessCentral = viewModel.isNessCentral(),
                        onRefresh = { viewModel.processAction(VirtualSwitchesAction.SyncAction) },
                        onSwitchClick = { viewModel.processAction(VirtualSwitchesAction.ToggleAction(it)) },
                    )
                }
            }
        }
}
