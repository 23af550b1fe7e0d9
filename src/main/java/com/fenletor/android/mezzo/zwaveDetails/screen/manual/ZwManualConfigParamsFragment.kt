/*
 * Hosts a Compose screen inside a toolbar fragment, showing a view model's screen state and
 * turning each UI callback into a ZwManualConfigParamsAction sent to processAction. The view model
 * is resolved through Koin, is scoped to this fragment and receives the device id from the
 * navigation arguments. One-off effects are collected separately from state and shown as snackbar
 * messages. A "clear" toolbar menu item and onStop also reach the view model, the latter calling
 * interruptOperation after hiding the keyboard.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.manual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.Helper
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.compose.ZwManualConfigParamsScreen
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsEffect
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ZwManualConfigParamsFragment : BaseToolbarFragment(), AndroidScopeComponent {
    override val isHomeButtonAvailable: Boolean = false
    override val isBackButtonAvailable: Boolean = true
    override val titleRes: Int = R.string.new_titles_configuration
    /**
     * Koin scope tied to this fragment, so scoped dependencies it resolves are released with the
     * fragment rather than the activity.
     */
    override val scope: Scope by fragmentScope()

    private val args: ZwManualConfigParamsFragmentArgs by navArgs()
    /**
     * Created lazily on first access, so args.deviceId is read only then; the navigation arguments
     * must already carry the device id.
     */
    private val viewModel: ZwManualConfigParamsViewModel by viewModel { parametersOf(args.deviceId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it
            // follows the view and not the window attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    ZwManualConfigParamsContent()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addClearMenuProvider()
    }

    /**
     * Runs whenever the fragment leaves the started state, so an operation the view model is
     * running is interrupted even if the user returns later.
     */
    override fun onStop() {
        super.onStop()
        Helper.hideKeyboard(requireActivity())
        viewModel.interruptOperation()
    }

    /**
     * The provider is registered on the activity but bound to viewLifecycleOwner with RESUMED, so
     * the menu is shown only while the view is resumed and removed once the view is destroyed.
     */
    private fun addClearMenuProvider() {
        val menuHost = requireActivity()
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.activity_zw_config_params_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false for other items lets the remaining menu providers and the
                // activity handle them.
                return when (menuItem.itemId) {
                    R.id.clear -> {
                        viewModel.processAction(ZwManualConfigParamsAction.ClearClicked)
                        true
                    }

                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    @Composable
    private fun ZwManualConfigParamsContent() {
        // Collection pauses while the lifecycle is below STARTED, so state emitted in the
        // background only shows up on return.
        val state by viewModel.screenState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val snackbarHostState = remember { SnackbarHostState() }

        // Shows one-off effects from the view model in the snackbar
        LaunchedEffect(Unit) {
            // Keyed on Unit, this starts once per composition and collects until it leaves;
            // effects other than ShowMessage are ignored.
            viewModel.effect.collect { effect ->
                if (effect is ZwManualConfigParamsEffect.ShowMessage) {
                    // showSnackbar suspends until the snackbar closes, so a later effect is
                    // handled only after the current message has gone.
                    snackbarHostState.showSnackbar(effect.message.asString(context))
                }
            }
        }

        // All callbacks become view model actions except the container click, which only hides the
        // keyboard.
        ZwManualConfigParamsScreen(
            modifier = Modifier,
            state = state,
            onParamNumberChange = { viewModel.processAction(ZwManualConfigParamsAction.ParamNumberChanged(it)) },
            onParamValueChange = { viewModel.processAction(ZwManualConfigParamsAction.ParamValueChanged(it)) },
            onParamSizeChange = { viewModel.processAction(ZwManualConfigParamsAction.ParamSizeChanged(it)) },
            onGetClick = { viewModel.processAction(ZwManualConfigParamsAction.GetClicked) },
            onSetClick = { viewModel.processAction(ZwManualConfigParamsAction.SetClicked) },
            onContainerClick = { Helper.hideKeyboard(requireActivity()) },
            onSleepingDialogDismiss = { viewModel.processAction(ZwManualConfigParamsAction.SleepingDialogDismissed) },
            snackbarHostState = snackbarHostState,
        )
    }
}
