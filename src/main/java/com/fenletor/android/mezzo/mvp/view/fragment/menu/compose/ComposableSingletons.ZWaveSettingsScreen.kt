/*
 * Holds three fixed composable lambdas: one draws a MezzoSnackbar from snackbar data, one renders
 * ZWaveSettingsScreen with a fixed home ID, no progress dialog and empty click handlers, and one
 * wraps that screen in a full-size Scaffold. Properties initialize in declaration order, so the
 * Scaffold lambda can use the screen lambda.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

internal object `ComposableSingletons$ZWaveSettingsScreenKt` {
    /**
     * Takes the SnackbarData it is handed and passes it unchanged to MezzoSnackbar.
     */
    internal val `lambda-1`: @Composable (SnackbarData) -> Unit = @Composable { snackbarData ->
        MezzoSnackbar(
            data = snackbarData,
        )
    }
    /**
     * The Scaffold supplies innerPadding, which becomes the screen's modifier so content stays
     * clear of the Scaffold's bars.
     */
    internal val `lambda-2`: @Composable (PaddingValues) -> Unit = @Composable { innerPadding ->
        ZWaveSettingsScreen(
            modifier = Modifier.padding(innerPadding),
            state = ZWaveSettingsState(
                zWaveHomeId = UiText.DynamicString("0x12345678"),
                progressDialog = null,
            ),
            snackbarHostState = SnackbarHostState(),
            onNetworkHealthClick = {},
            onExcludeModeClick = {},
            onIncludeModeClick = {},
            onZWaveNetworkUpdateClick = {},
            onNetworkUpdateClick = {},
            onExcludeDialogCancelClick = {}
        )
    }
    /**
     * Must stay below lambda-2 because it reads that property while the object initializes.
     */
    internal val `lambda-3`: @Composable () -> Unit = @Composable {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = `lambda-2`,
        )
    }
}
