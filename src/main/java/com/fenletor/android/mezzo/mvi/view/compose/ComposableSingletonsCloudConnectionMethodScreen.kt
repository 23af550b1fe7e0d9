/*
 * Holds composable lambdas that draw the cloud connection method screen in three fixed situations:
 * a normal list, a list with a dialog raised, and an empty list while refreshing. Each lambda
 * builds a CloudConnectionMethodState, creates its own SnackbarHostState and calls
 * CloudConnectionMethodScreen with every callback left empty. The dialog state travels inside the
 * state object, so the confirm and dismiss callbacks cannot alter it here. snackbarLambda renders
 * any SnackbarData through MezzoSnackbar.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionDialogState
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

object ComposableSingletonsCloudConnectionMethodScreen {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        MezzoSnackbar(data = snackbarData)
    }

    /**
     * Three items coded 0 to 2, with code 0 checked, no refresh and
     * CloudConnectionDialogState.None, so no dialog is drawn over the list.
     */
    val screenLambda1: @Composable () -> Unit = {
        val state = CloudConnectionMethodState(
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
            isRefreshing = false,
            dialogState = CloudConnectionDialogState.None
        )
        val snackbarHostState = SnackbarHostState()
        CloudConnectionMethodScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {},
            onConfirmChange = {},
            onDismissWarning = {}
        )
    }

    /**
     * Two items, with code 0 checked, together with CloudConnectionDialogState.Rebooting built
     * from 20 and 45. The state is fixed and onConfirmChange and onDismissWarning are empty, so
     * the Rebooting state stays exactly as given for as long as this lambda is shown.
     */
    val screenLambda2: @Composable () -> Unit = {
        val state = CloudConnectionMethodState(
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
                )
            ),
            isRefreshing = false,
            dialogState = CloudConnectionDialogState.Rebooting(20, 45)
        )
        val snackbarHostState = SnackbarHostState()
        CloudConnectionMethodScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {},
            onConfirmChange = {},
            onDismissWarning = {}
        )
    }

    /**
     * An empty list with isRefreshing true and no dialog gives the loading case on its own,
     * without any dialog on top.
     */
    val screenLambda3: @Composable () -> Unit = {
        val state = CloudConnectionMethodState(
            items = emptyList(),
            isRefreshing = true,
            dialogState = CloudConnectionDialogState.None
        )
        val snackbarHostState = SnackbarHostState()
        CloudConnectionMethodScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onItemClick = {},
            onConfirmChange = {},
            onDismissWarning = {}
        )
    }
}
