/*
 * Shows a Z-Wave device's details as a Compose pager with an info tab and a parameters tab, inside
 * a toolbar fragment. Three Koin view models feed it: the main one holds the selected tab, while
 * the info and parameters ones are built with the device id from the navigation args. Tab clicks
 * go to the main view model, and its state drives two things: a CheckFirstLoad action sent to the
 * parameters view model, and a settings menu item that is registered on the activity only while
 * the parameters tab is selected. Effects from the parameters view model become snackbars or
 * navigation to the parameter editor.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details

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
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.screen.details.compose.ZWaveDetailsScreen
import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsPagerAction
import com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi.ZWaveDetailsTab
import com.fenletor.android.mezzo.zwaveDetails.screen.info.ZWaveDetailsInfoViewModel
import com.fenletor.android.mezzo.zwaveDetails.screen.info.compose.ZWaveInfoScreen
import com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi.ZWaveInfoAction
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.ZWaveDetailsParamsListViewModel
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.compose.ZWaveConfigParamsListScreen
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsEffect
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/** Pager-based z-wave device detail screen. */
class ZWaveDetailsFragment :
    BaseToolbarFragment(),
    AndroidScopeComponent {

    companion object {
        /**
         * Item id used both when adding the settings item and when matching it in
         * onMenuItemSelected.
         */
        private const val MENU_SETTINGS_ID = 1
    }

    /**
     * Koin scope bound to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()

    override val titleRes: Int get() = R.string.zwave_devices_default_device_name
    override val isBackButtonAvailable: Boolean get() = true
    override val isHomeButtonAvailable: Boolean get() = true

    /**
     * Navigation-generated arguments, resolved lazily on first access; deviceId and deviceName
     * come from here.
     */
    private val args: ZWaveDetailsFragmentArgs by navArgs()

    private val mainViewModel: ZWaveDetailsMainViewModel by viewModel()

    /**
     * Both detail view models get the same deviceId through parametersOf, so they describe the
     * same device.
     */
    private val infoViewModel: ZWaveDetailsInfoViewModel by viewModel {
        parametersOf(args.deviceId)
    }

    private val paramsViewModel: ZWaveDetailsParamsListViewModel by viewModel {
        parametersOf(args.deviceId)
    }

    /**
     * The settings menu provider currently registered on the activity, or null when none is
     * registered.
     */
    private var paramsMenuProvider: MenuProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle rather than window detach, so composition and its
        // collectors end with the fragment's view.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            MezzoTheme {
                ZWaveDetailsContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides the default titleRes title with the device name passed in.
        setToolbarTitle(args.deviceName)
        observeSelectedTab()
    }

    @Composable
    private fun ZWaveDetailsContent() {
        // Each flow is collected only while the lifecycle is at least STARTED.
        val mainState by mainViewModel.state.collectAsStateWithLifecycle()
        val infoState by infoViewModel.screenState.collectAsStateWithLifecycle()
        val paramsState by paramsViewModel.screenState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val snackbarHostState = remember { SnackbarHostState() }
        // Keyed on Unit, so one collector runs for the composition's lifetime and is not restarted
        // on recomposition; effects other than the two handled kinds are ignored.
        LaunchedEffect(Unit) {
            paramsViewModel.effect.collect { effect ->
                if (effect is ZWaveConfigParamsEffect.ShowError) {
                    snackbarHostState.showSnackbar(context.getString(effect.messageRes))
                } else if (effect is ZWaveConfigParamsEffect.OpenEdit) {
                    // Passes the parameter's number so the editor opens that parameter of this
                    // device.
                    findNavController().navigate(ZWaveDetailsFragmentDirections.toEditConfigParam(args.deviceId, effect.value.number))
                }
            }
        }
        // Re-runs on every tab change, so Info to Parameters to Info to Parameters sends
        // CheckFirstLoad twice, and the view model decides whether that loads anything.
        LaunchedEffect(mainState.selectedTab) {
            if (mainState.selectedTab == ZWaveDetailsTab.PARAMETERS) {
                paramsViewModel.processAction(ZWaveConfigParamsAction.CheckFirstLoad)
            }
        }

        ZWaveDetailsScreen(
            modifier = Modifier,
            state = mainState,
            snackbarHostState = snackbarHostState,
            onTabSelected = { tab ->
                mainViewModel.processAction(ZWaveDetailsPagerAction.SelectTab(tab))
            },
            infoContent = {
                ZWaveInfoScreen(
                    state = infoState,
                    onRefresh = { infoViewModel.processAction(ZWaveInfoAction.Refresh) },
                )
            },
            paramsContent = {
                ZWaveConfigParamsListScreen(
                    state = paramsState,
                    isTabSelected = mainState.selectedTab == ZWaveDetailsTab.PARAMETERS,
                    onAction = paramsViewModel::processAction,
                )
            },
        )
    }

    /**
     * repeatOnLifecycle restarts collection each time the view reaches STARTED, so the current tab
     * is applied again after a stop and start. distinctUntilChanged only skips repeats within one
     * collection.
     */
    private fun observeSelectedTab() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.state
                    .map { it.selectedTab }
                    .distinctUntilChanged()
                    .collect { tab ->
                        if (tab == ZWaveDetailsTab.PARAMETERS) addParamsMenu()
                        else removeParamsMenu()
                    }
            }
        }
    }

    private fun addParamsMenu() {
        // Clearing any earlier provider first keeps at most one settings item in the menu.
        removeParamsMenu()
        val provider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, MENU_SETTINGS_ID, Menu.NONE, R.string.buttons_settings)
                    .setIcon(R.drawable.ic_app_white)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == MENU_SETTINGS_ID) {
                    findNavController().navigate(
                        ZWaveDetailsFragmentDirections.toManualParams(args.deviceId)
                    )
                    // Returning true marks the click as consumed by this provider.
                    return true
                }
                // Unknown items are left for other menu providers and the fragment's own handling.
                return false
            }
        }
        paramsMenuProvider = provider
        // Bound to the view lifecycle and active only while RESUMED, so the item is hidden when
        // the fragment pauses.
        requireActivity().addMenuProvider(provider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun removeParamsMenu() {
        // Returns early when nothing is registered, so it can run on every switch to a
        // non-parameter tab.
        val provider = paramsMenuProvider ?: return
        requireActivity().removeMenuProvider(provider)
        paramsMenuProvider = null
    }
}
