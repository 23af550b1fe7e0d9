package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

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
import com.fenletor.android.mezzo.mvi.viewModel.menu.SecurityMenuViewModel

/**
 * Sends each menu item to its native or web screen depending on state.isNativeEnabled. Zone count
 * edits and saves go to the view model as actions.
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
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the effect collector and the screen share one snackbar host across
    // recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so it starts once on entering composition and is cancelled on leaving. The
    // collector keeps the context and onTriggerSync from that start.
    LaunchedEffect(Unit) {
        model.effect.collect(
            SecurityMenuContentCollector(
                snackbarHostState = snackbarHostState,
                context = context,
                onTriggerSync = onTriggerSync
            )
        )
    }

    // Chosen again on every recomposition, so a change of isNativeEnabled switches the
    // destination.
    val onSecurityRulesClicked: () -> Unit = if (state.isNativeEnabled) onNavigateToNativeSecurityRules else onNavigateToWebSecurityRules
    val onTakeOnBoardSettingsClicked: () -> Unit = if (state.isNativeEnabled) onNavigateToNativeTakeOnBoardSettings else onNavigateToWebTakeOnBoardSettings
    val onAlarmSettingsClicked: () -> Unit = if (state.isNativeEnabled) onNavigateToNativeAlarmSettings else onNavigateToWebAlarmSettings

    SecurityMenuScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onSecurityRulesClicked = onSecurityRulesClicked,
        onTakeOnBoardSettingsClicked = onTakeOnBoardSettingsClicked,
        onAlarmSettingsClicked = onAlarmSettingsClicked,
        onZonesPanelClicked = onNavigateToZonesPanel,
        onZonesNumberChanged = { value -> model.processAction(SecurityMenuAction.ZonesNumberChanged(value)) },
        onSaveZonesNumberClicked = { model.processAction(SecurityMenuAction.SaveZonesNumberClicked) },
    )
}
