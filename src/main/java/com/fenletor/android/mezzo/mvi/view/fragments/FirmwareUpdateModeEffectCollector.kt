/*
 * Maps the firmware-update-mode effects onto the UI. NavigateBack runs the supplied callback, and
 * ShowMessage turns its message into text with the context and shows it in the snackbar.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeEffect
import kotlinx.coroutines.flow.FlowCollector

/** Leaves the screen once the mode is applied, or shows why it was not. */
class FirmwareUpdateModeEffectCollector(
    private val onNavigateBack: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<FirmwareUpdateModeEffect> {
    /**
     * emit suspends for as long as a snackbar is shown, so effects that follow on the flow are
     * handled one at a time.
     */
    override suspend fun emit(value: FirmwareUpdateModeEffect) {
        when (value) {
            FirmwareUpdateModeEffect.NavigateBack -> onNavigateBack()
            is FirmwareUpdateModeEffect.ShowMessage -> snackbarHostState.showSnackbar(value.message.asString(context))
        }
    }
}
