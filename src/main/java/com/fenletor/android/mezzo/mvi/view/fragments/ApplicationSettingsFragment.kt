/*
 * Hosts the application settings screen inside a fragment by returning a ComposeView that renders
 * ApplicationSettingsContent under MezzoTheme. Clicks that lead to other screens or to the
 * activity are handled by fragment-side lambdas, which mostly navigate through findNavController.
 * The data-cleaning click instead goes to the view model as an action. ApplicationSettingsContent
 * collects the view model's screen state and one-shot effects, turning effects into a snackbar
 * message or a progress-dialog flag that it passes to ApplicationSettingsScreen.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsAction
import com.fenletor.android.mezzo.mvi.viewModel.ApplicationSettingsViewModel
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.utils.pushes.NotificationsPermissionDelegate
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsEffect
import com.fenletor.android.mezzo.mvi.view.fragments.compose.ApplicationSettingsScreen

class ApplicationSettingsFragment : BaseDrawerContentFragment() {

    /**
     * Both the granted and the denied callbacks open reminders, so the reminders page opens
     * whatever the user answers to the notification permission request.
     */
    private val notificationsPermissionDelegate = NotificationsPermissionDelegate(
        disposableManager = this,
        onGrantedCallback = { openReminders() },
        onDeniedCallback = { openReminders() },
    )

    override val title: String
        get() = getString(R.string.settings_home_app)

    private val viewModel: ApplicationSettingsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the
            // composition is disposed when the view is destroyed rather than when the ComposeView
            // is detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    // Each callback is wrapped in remember keyed on the fragment, so the same
                    // lambda instance is handed down on every recomposition while this fragment
                    // owns the composition.
                    ApplicationSettingsContent(
                        viewModel = viewModel,
                        onSyncClick = remember(this@ApplicationSettingsFragment) {
                            {
                                (activity as? BaseConnectionActivity)?.runSyncAll()
                            }
                        },
                        onNotificationsClick = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toNotificationSettingsFragment()
                                )
                            }
                        },
                        onContactsClick = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toContactListFragment()
                                )
                            }
                        },
                        onRemindersClick = remember(this@ApplicationSettingsFragment) {
                            { notificationsPermissionDelegate.checkPermissions(this@ApplicationSettingsFragment) }
                        },
                        onTrustedSsidClick = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toTrustedWifiSettings()
                                )
                            }
                        },
                        onCameraClick = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toCameraSettings(true)
                                )
                            }
                        },
                        onDataCleaningClick = remember(this@ApplicationSettingsFragment) {
                            { viewModel.processAction(ApplicationSettingsAction.CleanAppCache) }
                        },
                    )
                }
            }
        }
    }

    /**
     * Reached only through the permission delegate. It packs the reminders URL, the title and a
     * back-button flag into a bundle and navigates to the reminders destination with that bundle.
     */
    private fun openReminders() {
        // The title goes in as the Int resource id of R.string.titles_reminders, not as resolved
        // text.
        val bundle: android.os.Bundle = bundleOf(
            "PAGE_TO_OPEN_KEY" to UrlTypes.REMINDERS.url,
            "PAGE_NAME_KEY" to R.string.titles_reminders,
            "PAGE_BACK_BUTTON_KEY" to true,
        )
        findNavController().safeNavigate(
            com.fenletor.android.mezzo.mvi.view.fragments.ApplicationSettingsFragmentDirections.toReminders(),
            bundle
        )
    }

    override val isHomeButtonAvailable: Boolean = true

}

/**
 * Holds the UI-only state, which is the progress-dialog flag and the snackbar host, and routes
 * view model effects into it. Screen data comes solely from viewModel.screenState.
 */
@Composable
internal fun ApplicationSettingsContent(viewModel: ApplicationSettingsViewModel,
    onSyncClick : () -> Unit,
    onNotificationsClick : () -> Unit,
    onContactsClick : () -> Unit,
    onRemindersClick : () -> Unit,
    onTrustedSsidClick : () -> Unit,
    onCameraClick : () -> Unit,
    onDataCleaningClick : () -> Unit) {

    // Collection is lifecycle-aware and by default runs only while the lifecycle is at least
    // STARTED, so state updates are not collected in the background.
    val state by viewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This uses plain remember rather than rememberSaveable, so if the composition is recreated
    // the flag starts again at false.
    val showProgressDialog = remember {
        mutableStateOf(false)
    }

    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // With a Unit key the collector starts once when this composable enters composition and is
    // cancelled when it leaves. Recompositions do not restart it.
    LaunchedEffect(key1 = Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is ApplicationSettingsEffect.ShowMessage -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out. The next
                    // effect is not handled until this call returns, so a ShowProgressDialog sent
                    // during a visible message waits behind it.
                    snackbarHostState.showSnackbar(
                        effect.message.asString(context),
                        duration = SnackbarDuration.Short
                    )
                }

                is ApplicationSettingsEffect.ShowProgressDialog -> {
                    // The dialog stays visible until a DismissProgressDialog effect arrives.
                    // Nothing else in this function clears the flag.
                    showProgressDialog.value = true
                }

                is ApplicationSettingsEffect.DismissProgressDialog -> showProgressDialog.value = false
            }
        }
    }

    ApplicationSettingsScreen(
        modifier = Modifier,
        state = state,
        showProgressDialog = showProgressDialog.value,
        snackbarHostState = snackbarHostState,
        onSyncClick = onSyncClick,
        onNotificationsClick = onNotificationsClick,
        onContactsClick = onContactsClick,
        onRemindersClick = onRemindersClick,
        onTrustedSsidClick = onTrustedSsidClick,
        onCameraClick = onCameraClick,
        onDataCleaningClick = onDataCleaningClick
    )

}
