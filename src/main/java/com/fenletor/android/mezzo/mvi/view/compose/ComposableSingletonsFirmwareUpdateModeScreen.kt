/*
 * Holds composable lambdas that draw the firmware update mode screen from fixed states. Each
 * screen lambda builds a FirmwareUpdateModeState and a new SnackbarHostState and hands both to
 * FirmwareUpdateModeScreen with empty refresh and click callbacks, so user input never changes the
 * output. snackbarLambda renders any SnackbarData with MezzoSnackbar.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

object ComposableSingletonsFirmwareUpdateModeScreen {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        MezzoSnackbar(data = snackbarData)
    }

    /**
     * Three items coded 0 to 2 with only the middle one, code 1, checked, so the selection is
     * drawn somewhere other than the first row.
     */
    val screenLambda1: @Composable () -> Unit = {
        val state = FirmwareUpdateModeState(
            items = listOf(
                SimpleCheckedItem(
                    code = 0,
                    name = android.R.string.ok,
                    isChecked = false
                ),
                SimpleCheckedItem(
                    code = 1,
                    name = android.R.string.cancel,
                    isChecked = true
                ),
                SimpleCheckedItem(
                    code = 2,
                    name = android.R.string.copy,
                    isChecked = false
                )
            ),
            isRefreshing = false
        )
        val snackbarHostState = SnackbarHostState()
        FirmwareUpdateModeScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {}
        )
    }

    /**
     * No items while isRefreshing is true gives the screen in the middle of a refresh with an
     * empty list.
     */
    val screenLambda2: @Composable () -> Unit = {
        val state = FirmwareUpdateModeState(
            items = emptyList(),
            isRefreshing = true
        )
        val snackbarHostState = SnackbarHostState()
        FirmwareUpdateModeScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {}
        )
    }
}
