/*
 * Shows the security settings menu as a Compose screen inside a drawer-content fragment. The
 * fragment builds a ComposeView and hands SecurityMenuContent the view model, one navigation
 * lambda per destination and a sync trigger. SecurityMenuContent observes the view model's screen
 * state and feeds its one-off effects to a collector that can show snackbars or start a sync. The
 * isNativeProgramOptionsEnabled flag decides whether each of the three settings buttons opens the
 * native program options screen or a web view page. Zone-number edits and save clicks go back to
 * the view model as actions.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.viewModel.menu.SecurityMenuViewModel
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.programOptions.ProgramOptionsScreenType
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.menu.SecurityMenuAction
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose.SecurityMenuScreen

class SecurityMenuFragment : BaseDrawerContentFragment(), AndroidScopeComponent {

	/**
	 * Koin scope bound to this fragment's lifecycle, exposed as required by AndroidScopeComponent.
	 */
	override val scope: Scope by fragmentScope()

	private val viewModel: SecurityMenuViewModel by viewModel()

	/**
	 * Resolved from resources on every read, so it needs the fragment to be attached to a context.
	 */
	override val title: String get() = getString(R.string.settings_home_security_rules_settings)

	/**
	 * In the drawer toolbar this screen offers the home button instead of a back button.
	 */
	override val isBackButtonAvailable = false

	override val isHomeButtonAvailable: Boolean = true

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = ComposeView(requireContext()).apply {
			// Keeps the composition alive until the fragment's view lifecycle is destroyed, so it
			// follows view recreation rather than window detachment.
			setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				MezzoTheme {
					// The lambdas are positional and must follow SecurityMenuContent's parameter
					// order, otherwise buttons would open the wrong destinations. Each web variant
					// passes its URL, title resource and back-button flag in a separate bundle
					// next to the directions.
					SecurityMenuContent(
						viewModel,
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toNativeProgramOptionsFragment(ProgramOptionsScreenType.SECURITY_RULES)
						) },
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toWebViewFragment(),
							bundleOf(
								"PAGE_TO_OPEN_KEY" to UrlTypes.SECURITY_RULES.url,
								"PAGE_NAME_KEY" to R.string.new_titles_security_rules,
								"PAGE_BACK_BUTTON_KEY" to true
							)
						) },
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toNativeProgramOptionsFragment(ProgramOptionsScreenType.TAKE_ON_BOARD_SETTINGS)
						) },
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toWebViewFragment(),
							bundleOf(
								"PAGE_TO_OPEN_KEY" to UrlTypes.TAKE_ON_BOARD_SETTINGS.url,
								"PAGE_NAME_KEY" to R.string.new_titles_take_on_board_settings,
								"PAGE_BACK_BUTTON_KEY" to true
							)
						) },
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toNativeProgramOptionsFragment(ProgramOptionsScreenType.ALARM_REPORTING)
						) },
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toWebViewFragment(),
							bundleOf(
								"PAGE_TO_OPEN_KEY" to UrlTypes.ARMOR_IP.url,
								"PAGE_NAME_KEY" to R.string.new_titles_alarm_reporting_settings,
								"PAGE_BACK_BUTTON_KEY" to true
							)
						) },
						{ findNavController().safeNavigate(
							SecurityMenuFragmentDirections.toZonesPanelFragment()
						) },
						{ onTerminate ->
							// Full sync only runs when hosted by a connection activity
							(requireActivity() as? BaseConnectionActivity)?.runSyncAll(onTerminate = onTerminate)
						}
					)
				}
			}
		}

		return view
	}
}

/**
 * Connects view model state and effects to SecurityMenuScreen and picks which navigation callback
 * each button uses.
 */
@Composable
private fun SecurityMenuContent(
    model: SecurityMenuViewModel,
    onNavigateToNativeSecurityRules: () -> Unit,
    onNavigateToWebSecurityRules: () -> Unit,
    onNavigateToNativeTakeOnBoardSettings: () -> Unit,
    onNavigateToWebTakeOnBoardSettings: () -> Unit,
    onNavigateToNativeAlarmSettings: () -> Unit,
    onNavigateToWebAlarmSettings: () -> Unit,
    onNavigateToZonesPanel: () -> Unit,
    onTriggerSync: ((() -> Unit) -> Unit),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the effect collector and the screen share one host across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so collection starts once when entering composition, is not restarted on
    // recomposition and is cancelled on leaving; the collector keeps the context and onTriggerSync
    // from the first composition.
    LaunchedEffect(Unit) {
        model.effect.collect(
            SecurityMenuContentCollector(
                snackbarHostState = snackbarHostState,
                context = context,
                onTriggerSync = onTriggerSync
            )
        )
    }

    // For example, when the flag is true, tapping security rules opens native program options with
    // SECURITY_RULES; when it is false, it opens the web view with UrlTypes.SECURITY_RULES. The
    // alarm web page uses UrlTypes.ARMOR_IP.
    val onSecurityRulesClicked: () -> Unit = if (state.isNativeProgramOptionsEnabled) onNavigateToNativeSecurityRules else onNavigateToWebSecurityRules
    val onTakeOnBoardSettingsClicked: () -> Unit = if (state.isNativeProgramOptionsEnabled) onNavigateToNativeTakeOnBoardSettings else onNavigateToWebTakeOnBoardSettings
    val onAlarmSettingsClicked: () -> Unit = if (state.isNativeProgramOptionsEnabled) onNavigateToNativeAlarmSettings else onNavigateToWebAlarmSettings

    // Zone edits reach the view model as SecurityMenuAction values, with the typed value forwarded
    // unchanged.
    SecurityMenuScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onSecurityRulesClick = onSecurityRulesClicked,
        onTakeOnBoardSettingsClick = onTakeOnBoardSettingsClicked,
        onAlarmSettingsClick = onAlarmSettingsClicked,
        onZonesPanelButtonClick = onNavigateToZonesPanel,
        onZonesNumberChanged = { value -> model.processAction(SecurityMenuAction.OnZonesNumberChanged(value)) },
        onSaveZonesNumberClick = { model.processAction(SecurityMenuAction.OnSaveClicked) },
    )
}
