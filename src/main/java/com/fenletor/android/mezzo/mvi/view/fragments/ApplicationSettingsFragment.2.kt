package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsEffect
import com.fenletor.android.mezzo.mvi.view.fragments.compose.ApplicationSettingsScreen
import com.fenletor.android.mezzo.mvi.viewModel.ApplicationSettingsViewModel

@Composable
internal fun ApplicationSettingsContent(viewModel: ApplicationSettingsViewModel,
    onSyncClick : () -> Unit,
    onNotificationsClick : () -> Unit,
    onContactsClick : () -> Unit,
    onRemindersClick : () -> Unit,
    onTrustedSsidClick : () -> Unit,
    onCameraClick : () -> Unit,
    onDataCleaningClick : () -> Unit) {

    val state by viewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Survives recomposition only, not configuration change. After rotation the dialog is hidden
    // until the next effect.
    val showProgressDialog = remember {
        mutableStateOf(false)
    }

    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // Keyed on Unit, so collection starts once when this enters composition and is not restarted
    // on recomposition. It runs until the composable leaves.
    LaunchedEffect(key1 = Unit) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is ApplicationSettingsEffect.ShowSnackbar -> {
                    // showSnackbar suspends until the snackbar is dismissed or times out. Effects
                    // that follow, including progress-dialog changes, wait until then.
                    snackbarHostState.showSnackbar(
                        effect.message.asString(context),
                        duration = SnackbarDuration.Short
                    )
                }

                is ApplicationSettingsEffect.ShowProgressDialog -> {
                    // Dialog visibility comes only from effects, not from screenState.
                    showProgressDialog.value = effect.visible
                }
            }
        }
    }

    ApplicationSettingsScreen(
        modifier = Modifier,
        uiState = state,
        showProgressDialog = showProgressDialog.value,
        snackbarHostState = snackbarHostState,
        onSyncClick = onSyncClick,
        onNotificationsClick = onNotificationsClick,
        onContactsClick = onContactsClick,
        onRemindersClick = onRemindersClick,
        onTrustedSsidClick = onTrustedSsidClick,
        onCameraClick = onCameraClick,
        onDataCleaningClick = onDataCleaningClick
    )

}
