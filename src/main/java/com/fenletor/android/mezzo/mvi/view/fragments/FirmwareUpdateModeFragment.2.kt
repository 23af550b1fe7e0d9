package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeAction
import com.fenletor.android.mezzo.mvi.view.compose.FirmwareUpdateModeScreen
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper

@Composable
private fun FirmwareUpdateModeContent(
    model: FirmwareUpdateModeViewModel,
    onNavigateBack: () -> Unit,
) {
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so effects are collected once for this composition and not restarted on
    // recomposition; the collector keeps the first onNavigateBack and context.
    LaunchedEffect(Unit) {
        model.effect.collect(
            FirmwareUpdateModeEffectCollector(
                onNavigateBack = onNavigateBack,
                snackbarHostState = snackbarHostState,
                context = context
            )
        )
    }

    val onRefresh = remember(model) {
        {
            model.processAction(FirmwareUpdateModeAction.Refresh)
        }
    }

    // Rebuilt only when context, onNavigateBack or model change, so the screen gets a stable
    // callback.
    val onItemChecked = remember(context, onNavigateBack, model) {
        { item: SimpleCheckedItem ->
            if (item.isChecked) {
                onNavigateBack()
            } else {
                val modeName = context.getString(item.name)

                // SetMode is sent only from the dialog callback, never directly on tap.
                MaterialDialogHelper.showTwoBtnDialog(context,
                    titleId = R.string.titles_warning,
                    btn1TextId = R.string.ok,
                    btn2TextId = R.string.cancel,
                    message = context.getString(
                        R.string.firmware_update_mode_change_warning,
                        modeName
                    ),
                    callback = {
                        model.processAction(FirmwareUpdateModeAction.SetMode(item.code))
                    })
            }
        }
    }

    FirmwareUpdateModeScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onRefresh = onRefresh,
        onItemChecked = onItemChecked
    )
}
