/*
 * Holds composable lambdas that draw the notification settings screen inside a full-size Scaffold
 * in two fixed situations. Each scaffold lambda passes the matching content lambda as the Scaffold
 * content. That content lambda receives the Scaffold's inner padding, builds a
 * NotificationSettingsScreenState and a new SnackbarHostState, and calls
 * NotificationSettingsScreen with empty refresh and settings-changed callbacks. snackbarLambda
 * renders SnackbarData with MezzoSnackbar.
 */
package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenletor.android.mezzo.mvi.dto.NotificationSettingsDto
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingsScreenState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

object ComposableSingletonsNotificationSettingsScreen {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        MezzoSnackbar(data = snackbarData)
    }

    /**
     * Applying innerPadding through Modifier.padding keeps the screen inside the area the Scaffold
     * leaves free. The DTO receives 13 positional booleans that alternate, starting and ending
     * with true, and isNessCentral is false.
     */
    val contentLambda1: @Composable (PaddingValues) -> Unit = { innerPadding ->
        val state = NotificationSettingsScreenState(
            isLoading = false,
            settings = NotificationSettingsDto(
                true, false, true, false, true, false, true, false, true, false, true, false, true
            )
        )
        val snackbarHostState = SnackbarHostState()
        NotificationSettingsScreen(
            modifier = Modifier.padding(innerPadding),
            state = state,
            isNessCentral = false,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onSettingsChanged = {}
        )
    }

    /**
     * Scaffold calls contentLambda1 with its computed padding, and fillMaxSize makes the whole
     * frame take all of the space it is given.
     */
    val scaffoldLambda1: @Composable () -> Unit = {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = contentLambda1
        )
    }

    /**
     * The contrasting case: loading is on, all 13 DTO flags are false and isNessCentral is true,
     * while the padding is handled exactly as in contentLambda1.
     */
    val contentLambda2: @Composable (PaddingValues) -> Unit = { innerPadding ->
        val state = NotificationSettingsScreenState(
            isLoading = true,
            settings = NotificationSettingsDto(
                false, false, false, false, false, false, false, false, false, false, false, false, false
            )
        )
        val snackbarHostState = SnackbarHostState()
        NotificationSettingsScreen(
            modifier = Modifier.padding(innerPadding),
            state = state,
            isNessCentral = true,
            snackbarHostState = snackbarHostState,
            onRefresh = {},
            onSettingsChanged = {}
        )
    }

    val scaffoldLambda2: @Composable () -> Unit = {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = contentLambda2
        )
    }
}
