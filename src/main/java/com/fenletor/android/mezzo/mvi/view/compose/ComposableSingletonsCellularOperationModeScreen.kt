/*
 * Holds composable lambdas that draw the cellular operation mode screen from fixed states. Each
 * screen lambda builds a CellularOperationModeState and a new SnackbarHostState, then passes both
 * to CellularOperationModeScreen with empty refresh and click callbacks, so taps and refresh
 * gestures never change what is shown. snackbarLambda is separate and renders whatever
 * SnackbarData it is given with MezzoSnackbar.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

object ComposableSingletonsCellularOperationModeScreen {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        MezzoSnackbar(data = snackbarData)
    }

    /**
     * Three items coded 0 to 2, with only code 0 checked and labels taken from platform string
     * resources, drawn with no refresh running.
     */
    val screenLambda1: @Composable () -> Unit = {
        val state = CellularOperationModeState(
            items = listOf(
                SimpleCheckedItem(
                    code = 0,
                    name = android.R.string.ok,
                    isChecked = true
                ),
                SimpleCheckedItem(
                    code = 1,
                    name = android.R.string.cancel,
                    isChecked = false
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
        CellularOperationModeScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {}
        )
    }

    /**
     * An empty item list paired with isRefreshing true shows the screen mid-refresh with nothing
     * to list, the opposite case to screenLambda1.
     */
    val screenLambda2: @Composable () -> Unit = {
        val state = CellularOperationModeState(
            items = emptyList(),
            isRefreshing = true
        )
        val snackbarHostState = SnackbarHostState()
        CellularOperationModeScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {}
        )
    }
}
