/*
 * Connects CameraSettingsViewModel to CameraSettingsScreen. State flows from screenState into the
 * screen, and user input returns to the view model as CameraSettingsAction values through
 * processAction. ShowError side effects are shown as long snackbars on a host that the screen also
 * receives.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.compose

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.CameraSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.CameraSettingsSideEffect
import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel

/**
 * Main content composable: wires screen state, user actions, and side effects for showing snackbars.
 */
@Composable
fun CameraSettingsContent(viewModel: CameraSettingsViewModel) {
    // The state is collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the screen.
    val state by viewModel.screenState.collectAsStateWithLifecycle()

    // The context is read here because composition locals can only be read in composable scope,
    // not inside the effect's coroutine.
    val context = LocalContext.current

    // Remember keeps one host across recompositions, so a snackbar on screen is not lost when the
    // screen recomposes.
    val snackbarHostState = remember { SnackbarHostState() }

    // The Unit key starts the collector once when this enters composition and cancels it when it
    // leaves, so recomposition does not restart it.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect { effect ->
            when (effect) {
                is CameraSettingsSideEffect.ShowError -> {
                    // showSnackbar suspends until the snackbar is dismissed, so the next effect is
                    // not handled until then.
                    snackbarHostState.showSnackbar(
                        message = effect.message.asString(context),
                        duration = SnackbarDuration.Long,
                    )
                }
            }
        }
    }

    CameraSettingsScreen(
        modifier = Modifier,
        screenState = state,
        snackbarHostState = snackbarHostState,
        onAppSelected = { viewModel.processAction(CameraSettingsAction.AppSelected(it)) },
        onSaveClick = { viewModel.processAction(CameraSettingsAction.SaveClick) },
    )
}
