/*
 * Collects notification settings side effects and turns each ShowError into a snackbar, with its
 * text resolved against the context.
 */
package com.fenletor.android.mezzo.mvi.view

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingSideEffect
import kotlinx.coroutines.flow.FlowCollector

/** Shows the notification settings' errors in the snackbar. */
class SideEffectCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<NotificationSettingSideEffect> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so the next effect waits its turn.
     */
    override suspend fun emit(value: NotificationSettingSideEffect) {
        when (value) {
            is NotificationSettingSideEffect.ShowError -> snackbarHostState.showSnackbar(value.message.asString(context))
        }
    }
}
