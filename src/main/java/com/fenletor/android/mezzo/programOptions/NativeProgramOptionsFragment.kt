/*
 * Hosts the native program options screen as a Compose UI inside a toolbar fragment. The screen
 * type from the navigation arguments picks the toolbar title and is handed to Koin when the view
 * model is created. The fragment then forwards lifecycle events and UI actions to the view model
 * through processAction, renders its state and shows its effects as snackbars.
 */
package com.fenletor.android.mezzo.programOptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class NativeProgramOptionsFragment : BaseToolbarFragment(), AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    private val args: NativeProgramOptionsFragmentArgs by navArgs()

    /**
     * The screen type is passed as a Koin parameter, so the definition that resolves
     * ProgramOptionsViewModel can build a view model for that screen.
     */
    private val viewModel: ProgramOptionsViewModel by viewModel {
        parametersOf(args.screenType)
    }

    override val titleRes: Int
        get() = when (args.screenType) {
            ProgramOptionsScreenType.SECURITY_RULES -> R.string.titles_security_rules
            ProgramOptionsScreenType.TAKE_ON_BOARD_SETTINGS -> R.string.titles_take_on_board_settings
            ProgramOptionsScreenType.ALARM_REPORTING -> R.string.titles_alarm_reporting_settings
        }

    override val isHomeButtonAvailable: Boolean = true
    override val isBackButtonAvailable: Boolean = true

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from other screens or from the background, not
        // only on the first start.
        viewModel.processAction(ProgramOptionsAction.Foregrounded)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is rebuilt
            // along with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    val snackbarHostState = remember { SnackbarHostState() }
                    val context = requireContext()
                    // Shows one-off view model messages in the snackbar
                    LaunchedEffect(viewModel) {
                        // showSnackbar suspends until the snackbar goes away, so effects are shown
                        // one at a time in the order they arrive.
                        viewModel.effects.collect { effect ->
                            snackbarHostState.showSnackbar(context.getString(effect.messageRes))
                        }
                    }
                    NativeProgramOptionsScreen(
                        state,
                        snackbarHostState,
                        viewModel::processAction
                    )
                }
            }
        }
    }
}
