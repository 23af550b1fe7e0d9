/*
 * Draws the Z-Wave settings screen as a full-size box that holds a column of item rows, the dialog
 * chosen by the state's progressDialog, and a snackbar host pinned to the bottom. The composable
 * keeps no state of its own. It reads ZWaveSettingsState and passes each row tap or dialog cancel
 * to a lambda from the caller, so the caller must change the state to open or close a dialog. A
 * preview renders the screen with a default state in the dark theme.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsState
import com.fenletor.android.mezzo.mvi.view.compose.MezzoItemView
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoOneButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog

/**
 * The caller's modifier is applied only to the outer Box. The inner Column starts from a fresh
 * Modifier, so padding or sizing passed in wraps the whole screen, including the dialogs and the
 * snackbar.
 */
@Composable
fun ZWaveSettingsScreen(
    modifier: Modifier,
    state: ZWaveSettingsState,
    snackbarHostState: SnackbarHostState,
    onNetworkHealthClick: () -> Unit,
    onExcludeModeClick: () -> Unit,
    onIncludeModeClick: () -> Unit,
    onZWaveNetworkUpdateClick: () -> Unit,
    onNetworkUpdateClick: () -> Unit,
    onExcludeDialogCancelClick: () -> Unit = {},
) {
    // The context is read here because the home id subtitle is resolved through asString(context)
    // rather than stringResource.
    val context = LocalContext.current

    // A Box stacks its children, and later ones draw over earlier ones, so the dialogs and the
    // snackbar declared after the Column appear on top of the rows.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.main_background)),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // Z-Wave home id
            MezzoItemView(
                title = stringResource(id = R.string.new_devices_zwave_home_id),
                subtitle = state.zWaveHomeId.asString(context),
                icon = R.drawable.ic_zw_zwave_network_home_id,
            )

            // ── Card 1: Modes (Exclude → Include) ────────────────────────────
            MezzoItemView(
                title = stringResource(id = R.string.settings_exclude_mode),
                icon = R.drawable.ic_zw_exclude_mode,
                onClick = onExcludeModeClick,
            )
            // Rows that pass showBottomCorners = true end the Modes and Network Health groups. The
            // other rows keep MezzoItemView's default.
            MezzoItemView(
                title = stringResource(id = R.string.settings_include_mode),
                icon = R.drawable.ic_zw_include_mode,
                onClick = onIncludeModeClick,
                showBottomCorners = true,
            )

            // ── Card 2: Network Health ───────────────────────────────────────
            MezzoItemView(
                title = stringResource(id = R.string.settings_network_health),
                icon = R.drawable.ic_zw_network_health,
                onClick = onNetworkHealthClick,
                showBottomCorners = true,
            )

            // ── Card 3: Network management ───────────────────────────────────
            MezzoItemView(
                title = stringResource(id = R.string.new_devices_routing_update),
                icon = R.drawable.ic_zw_zwave_network_neighbour,
                onClick = onZWaveNetworkUpdateClick,
            )
            MezzoItemView(
                title = stringResource(id = R.string.new_devices_include_controller),
                icon = R.drawable.ic_zw_included_as_sub_controller,
                onClick = onNetworkUpdateClick,
            )
        }

        // ── Exclude mode dialog ──────────────────────────────────────────
        if (state.progressDialog is ZWaveSettingsState.ProgressDialog.ExcludeDialog) {
            // progressDialog holds a single value, so at most one of this dialog and the progress
            // dialogs below shows at a time. The dialog's only button calls
            // onExcludeDialogCancelClick. Its default is an empty lambda, so with the default,
            // tapping it changes nothing until the state is updated elsewhere.
            MezzoOneButtonDialog(common_str_messagetitle = R.string.exclude_mode_on_popup_title, common_str_message = R.string.exclude_mode_on_message, mainFunctionText = R.string.cancel, onMainFunctionClick = onExcludeDialogCancelClick)
        }

        // ── Network-update progress dialog ───────────────────────────────
        when (state.progressDialog) {
            is ZWaveSettingsState.ProgressDialog.NetworkUpdateDialog ->
                MezzoProgressDialog(message = stringResource(id = state.progressDialog.messageResId))
            is ZWaveSettingsState.ProgressDialog.ZWaveNetworkUpdateDialog ->
                MezzoProgressDialog(message = stringResource(id = state.progressDialog.messageResId))
            else -> {}
        }

        // Snackbars appear only when whoever holds snackbarHostState shows one. They are placed at
        // bottom center, above every other child.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) },
        )
    }
}

/**
 * Uses a fresh ZWaveSettingsState() and no-op callbacks, and leaves out onExcludeDialogCancelClick
 * so its default is used.
 */
@Preview(showBackground = true)
@Composable
private fun ZWaveSettingsScreenDarkPreview() {
    MezzoTheme(darkTheme = true) {
        ZWaveSettingsScreen(
            modifier = Modifier,
            state = ZWaveSettingsState(),
            snackbarHostState = SnackbarHostState(),
            onNetworkHealthClick = {},
            onExcludeModeClick = {},
            onIncludeModeClick = {},
            onZWaveNetworkUpdateClick = {},
            onNetworkUpdateClick = {},
        )
    }
}
