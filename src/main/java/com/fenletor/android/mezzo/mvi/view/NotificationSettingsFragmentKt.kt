/*
 * Connects the view model to the Compose screen. State is read as lifecycle-aware Compose state,
 * and one-off side effects go to a collector that shares the snackbar host with the screen.
 * Refresh requests and settings edits from the screen are sent back as actions.
 */
package com.fenletor.android.mezzo.mvi.view

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingsAction
import com.fenletor.android.mezzo.mvi.view.compose.NotificationSettingsScreen
import com.fenletor.android.mezzo.mvi.viewModel.NotificationSettingsViewModel

@Composable
fun NotificationSettingsContent(model: NotificationSettingsViewModel) {
    // Collects only while the lifecycle is at least STARTED, so updates pause in the background.
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the screen and the side-effect collector keep one shared host across
    // recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // The Unit key starts the collection once when this enters composition and cancels it when it
    // leaves.
    LaunchedEffect(Unit) {
        model.sideEffect.collect(SideEffectCollector(snackbarHostState, context))
    }

    NotificationSettingsScreen(
        modifier = Modifier,
        state = state,
        isNessCentral = model.isNessCentral(),
        onRefresh = { model.dispatchAction(NotificationSettingsAction.Refresh) },
        onSettingsChanged = {
            model.dispatchAction(NotificationSettingsAction.UpdateSettings(it))
        },
        snackbarHostState = snackbarHostState
    )
}
