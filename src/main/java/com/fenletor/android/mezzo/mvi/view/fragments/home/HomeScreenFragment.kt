/*
 * Builds the home screen as a Compose view inside a drawer fragment and turns its taps into
 * navigation. Most tiles go through the injected TabNavigator, while event history goes through
 * the fragment's NavController with a bundle of page arguments. The fragment reports its own start
 * and stop to the view model as actions. HomeContent renders the view model's state and handles
 * its one-shot effects, sending a permission-check effect back to the fragment's permission
 * delegate.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenAction
import com.fenletor.android.mezzo.mvi.viewModel.home.HomeScreenViewModel
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.utils.navigation.Destination
import com.fenletor.android.mezzo.utils.navigation.TabNavigator
import com.fenletor.android.mezzo.utils.pushes.NotificationsPermissionDelegate
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import org.koin.android.ext.android.inject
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
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenEffect
import com.fenletor.android.mezzo.mvi.view.fragments.home.compose.HomeScreen

/**
 * Takes part in Koin scoping through the fragment scope, and also inherits drawer and toolbar
 * behaviour from the base class.
 */
class HomeScreenFragment : BaseDrawerContentFragment(), AndroidScopeComponent {

    private val viewModel: HomeScreenViewModel by viewModel()
    override val scope: Scope by fragmentScope()

    private val navigator: TabNavigator by inject()

    /**
     * This is a field initializer, so the delegate is created when the fragment is constructed,
     * before any lifecycle callback runs.
     */
    private val notificationsPermissionDelegate = NotificationsPermissionDelegate(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle is destroyed, so state
        // collection and the effect loop end with the fragment's view rather than with the
        // fragment instance.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MezzoTheme {
                // The five tab destinations share TabNavigator, but event history navigates
                // directly and passes the events URL, a title resource id and a back-button flag
                // as arguments.
                HomeContent(
                    viewModel = viewModel,
                    onEnergyClick = { navigator.navigate(Destination.Energy) },
                    onCameraClick = { navigator.navigate(Destination.Camera) },
                    onDevicesClick = { navigator.navigate(Destination.Devices) },
                    onScenesClick = { navigator.navigate(Destination.Scenes) },
                    onSecurityClick = { navigator.navigate(Destination.Security) },
                    onHealthClick = { navigator.navigate(Destination.Health) },
                    onEventHistoryClick = {
                        val navArgs = bundleOf(
                            "PAGE_TO_OPEN_KEY" to UrlTypes.EVENTS.url,
                            "PAGE_NAME_KEY" to R.string.my_events_title,
                            "PAGE_BACK_BUTTON_KEY" to true
                        )
                        findNavController().safeNavigate(
                            HomeScreenFragmentDirections.toEventsFragment(),
                            navArgs
                        )
                    },
                    onProfileSettingsClick = {
                        if (!childFragmentManager.isStateSaved) {
                            // The check is skipped once the child fragment manager has saved its
                            // state. A request that arrives after onSaveInstanceState is dropped,
                            // not queued.
                            notificationsPermissionDelegate.checkPermissions(this@HomeScreenFragment)
                        }
                    }
                )
            }
        }
    }

    /**
     * These three overrides configure the toolbar from the base class: a logo, an empty title and
     * no home button.
     */
    override fun isShowLogo(): Boolean = true
    override val title: String = ""
    override val isHomeButtonAvailable: Boolean = false

    override fun onStart() {
        super.onStart()
        // super runs first here, and in onStop the action is sent before super. Each ScreenStarted
        // is therefore paired with a ScreenStopped inside the same started window.
        viewModel.processAction(HomeScreenAction.ScreenStarted)
    }

    override fun onStop() {
        viewModel.processAction(HomeScreenAction.ScreenStopped)
        super.onStop()
    }
}

/**
 * Компонент экрана.
 *
 * Состояние — из [viewModel] (`screenState`); экран только рисует его и шлёт
 * [HomeScreenAction]. Эффекты (разовые события — не состояние) collect'им
 * флоу вручную: сообщения показываются в снекбаре, проверка разрешения уходит в колбэк.
 */
@Composable
private fun HomeContent(viewModel: HomeScreenViewModel, onEnergyClick: () -> Unit, onCameraClick: () -> Unit, onDevicesClick: () -> Unit, onScenesClick: () -> Unit, onSecurityClick: () -> Unit, onHealthClick: () -> Unit, onEventHistoryClick: () -> Unit, onProfileSettingsClick: () -> Unit) {
    // collectAsStateWithLifecycle stops collecting when the lifecycle falls below STARTED, and
    // resumes collecting when it returns.
    val state by viewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // remember keeps a single SnackbarHostState across recompositions, so snackbars that are
    // already queued survive state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // With the key Unit, collection starts once when this composable enters the composition and
    // restarts only if it leaves and comes back. showSnackbar suspends until the snackbar is
    // dismissed, so later effects wait their turn.
    LaunchedEffect(Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is HomeScreenEffect.ShowMessage -> snackbarHostState.showSnackbar(effect.message.asString(context))
                // Despite its name, onProfileSettingsClick is reached here from a view-model
                // effect, not from a tap, because HomeScreen is never given it.
                HomeScreenEffect.CheckNotificationsPermission -> onProfileSettingsClick()
            }
        }
    }

    // The sealed-status tap reuses the devices callback. onArmChange maps true to Arm and false to
    // Disarm.
    HomeScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onSecurityClick = onSecurityClick,
        onDevicesClick = onDevicesClick,
        onScenesClick = onScenesClick,
        onCamerasClick = onCameraClick,
        onEnergyClick = onEnergyClick,
        onHealthClick = onHealthClick,
        onSealedStatusClick = onDevicesClick,
        onEventClick = onEventHistoryClick,
        onArmChange = { isAlarm -> viewModel.processAction(if (isAlarm) HomeScreenAction.Arm else HomeScreenAction.Disarm) },
    )
}
