/*
 * Maps the external-antenna-mode effects onto the UI. NavigateBack runs the supplied callback, and
 * ShowError resolves its string resource through the context and shows it in the snackbar.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeEffect
import kotlinx.coroutines.flow.FlowCollector

/** Leaves the screen once a mode is set, or shows why it could not be. */
class ExternalAntennaModeEffectCollector(
    private val onNavigateBack: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<ExternalAntennaModeEffect> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so emit does not return before then.
     * Later effects from the same flow wait until it has gone.
     */
    override suspend fun emit(value: ExternalAntennaModeEffect) {
        when (value) {
            ExternalAntennaModeEffect.NavigateBack -> onNavigateBack()
            is ExternalAntennaModeEffect.ShowError -> snackbarHostState.showSnackbar(context.getString(value.messageRes))
        }
    }
}
