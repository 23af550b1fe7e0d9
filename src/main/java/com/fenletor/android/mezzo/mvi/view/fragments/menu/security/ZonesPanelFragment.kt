/*
 * Shows a Compose screen for editing the zones number, hosted in a toolbar fragment whose view
 * model comes from Koin. The panel's inputs come from the view model's screenState, and each edit
 * or save click goes back through processAction. One-shot effects are either shown as snackbars or
 * passed to the host activity's runSyncAll. The composition is disposed together with the
 * fragment's view.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZonesPanelViewModel
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.menu.ZonesPanelAction
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose.ZonesNumberPanel

class ZonesPanelFragment : BaseToolbarFragment(), AndroidScopeComponent {
    /**
     * A Koin scope tied to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope by fragmentScope()
    override val titleRes = R.string.titles_zones_panel
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true

    /**
     * Resolved lazily through Koin, on first access inside setContent.
     */
    private val viewModel: ZonesPanelViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposal follows the view tree's lifecycle owner, so the composition and its effect
        // collector end when the fragment view is destroyed, not when the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MezzoTheme {
                // The sync callback uses a safe cast: if the activity is not a
                // BaseConnectionActivity, the request is dropped and onTerminate is never called.
                ZonesPanelContent(
                    model = viewModel,
                    onTriggerSync = { onTerminate -> (requireActivity() as? BaseConnectionActivity)?.runSyncAll(onTerminate = onTerminate) },
                )
            }
        }
    }
}

/**
 * Zones number screen: a [Scaffold] over [ZonesNumberPanel] with a [SnackbarHost].
 * One-shot effects of [model] are shown as snackbars; syncing is delegated to the host
 * through [onTriggerSync].
 */
@Composable
fun ZonesPanelContent(
    model: ZonesPanelViewModel,
    onTriggerSync: (startSync: () -> Unit) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state read here can lag until the
    // screen resumes.
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    // Effects are collected outside the Scaffold content; host-directed side effects stay as host callbacks.
    LaunchedEffect(Unit) {
        // Effects are handled one after another. showSnackbar suspends until the snackbar is
        // dismissed, so a second message waits behind the first.
        model.effect.collect { effect ->
            effect.doOnHandle(
                { message -> snackbarHostState.showSnackbar(message.asString(context)) },
                { startSync -> onTriggerSync(startSync) },
            )
        }
    }

    // The error flag is raised only for non-empty, invalid input. Empty text never shows an error,
    // while "12" with isValid false does.
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackbarHostState) { snackbarData ->
                Snackbar(snackbarData)
            }
        },
    ) { innerPadding ->
        ZonesNumberPanel(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(id = R.color.main_background))
                .padding(innerPadding),
            zonesNumber = state.zonesNumber,
            isSaveEnabled = state.isChanged,
            isProgress = state.isLoading,
            isError = state.zonesNumber.isNotEmpty() && !state.isValid,
            onZonesNumberChanged = { value ->
                model.processAction(ZonesPanelAction.ZonesNumberChanged(value))
            },
            onSaveClick = {
                model.processAction(ZonesPanelAction.SaveZonesNumberClicked)
            },
        )
    }
}
