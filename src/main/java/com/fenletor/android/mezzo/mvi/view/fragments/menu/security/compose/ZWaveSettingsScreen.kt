/*
 * Renders the Z-Wave settings page as a stateless composable. A column of rows comes first: one
 * row shows the home id from the state, and each of the others forwards a tap to a callback the
 * caller supplies. Dialogs and a snackbar host are layered over the column inside a Box. The
 * state's progressDialog value picks which overlay appears, and null shows none. A dark-theme
 * preview feeds a fixed sample state with no-op callbacks.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose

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
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoOneButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.view.MezzoItemView

/**
 * onStopExcludeMode defaults to an empty lambda, so the exclude dialog's cancel button does
 * nothing unless the caller passes a handler. The preview relies on that default.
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
    onStopExcludeMode: () -> Unit = {}
) {
    // The Context is read here because UiText.asString needs one to turn the home id into display
    // text.
    val context = LocalContext.current
    // The Box draws its children in order, so the dialogs and the snackbar host declared after the
    // column sit above it.
    Box(modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.main_background)),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This is the only row without onClick, so it shows a value and does not react to
            // taps.
            MezzoItemView(
                iconResId = R.drawable.ic_zw_zwave_network_home_id,
                valueText = state.zWaveHomeId.asString(context),
                description = stringResource(id = R.string.new_devices_zwave_home_id)
            )

            MezzoItemView(
                iconResId = R.drawable.ic_zw_exclude_mode,
                description = stringResource(id = R.string.settings_exclude_mode),
                onClick = onExcludeModeClick
            )

            // Only the include-mode and network-health rows set showTopDivider, which separates
            // them visually from the row above.
            MezzoItemView(
                iconResId = R.drawable.ic_zw_include_mode,
                description = stringResource(id = R.string.settings_include_mode),
                onClick = onIncludeModeClick,
                showTopDivider = true
            )

            MezzoItemView(
                iconResId = R.drawable.ic_zw_network_health,
                description = stringResource(id = R.string.settings_network_health),
                onClick = onNetworkHealthClick,
                showTopDivider = true
            )

            MezzoItemView(
                iconResId = R.drawable.ic_zw_zwave_network_neighbour,
                description = stringResource(id = R.string.new_devices_routing_update),
                onClick = onZWaveNetworkUpdateClick
            )

            MezzoItemView(
                iconResId = R.drawable.ic_zw_included_as_sub_controller,
                description = stringResource(id = R.string.new_devices_include_controller),
                onClick = onNetworkUpdateClick
            )

        }

        // This check stands apart from the if/else below, but progressDialog holds one value at a
        // time, so at most one of the three dialogs is shown.
        if(state.progressDialog is ZWaveSettingsState.ProgressDialog.ExcludeDialog)
            MezzoOneButtonDialog(
                titleResId = R.string.exclude_mode_on_popup_title,
                textResId = R.string.exclude_mode_on_message,
                buttonTextResId = R.string.cancel,
                doOnButtonClick = onStopExcludeMode
            )

        // The is check lets messageResId be read from the subtype. Both update variants show the
        // same progress dialog and differ only in their message resource.
        if(state.progressDialog is ZWaveSettingsState.ProgressDialog.NetworkUpdateDialog)
            MezzoProgressDialog(stringResource(id = state.progressDialog.messageResId))
            else if(state.progressDialog is ZWaveSettingsState.ProgressDialog.ZWaveNetworkUpdateDialog)
            MezzoProgressDialog(stringResource(id = state.progressDialog.messageResId))

        // Snackbars appear at the bottom centre whenever code holding the same SnackbarHostState
        // shows a message.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
            snackbar = { Snackbar(it) }
        )
    }
}

/**
 * The preview renders only in the IDE with the dark theme. It never sets progressDialog, so no
 * dialog appears in it.
 */
@Composable
@Preview(showBackground = true, apiLevel = 30)
private fun ZWaveSettingsScreenDarkPreview() {
    MezzoTheme(darkTheme = true) {
        ZWaveSettingsScreen(
            modifier = Modifier,
            state = ZWaveSettingsState(
                zWaveHomeId = UiText.DynamicString("0x48BB56AD"),
                progressDialog = null
            ),
            SnackbarHostState(),
            onNetworkHealthClick = {},
            onExcludeModeClick = {},
            onIncludeModeClick = {},
            onZWaveNetworkUpdateClick = {},
            onNetworkUpdateClick = {})
    }

}
