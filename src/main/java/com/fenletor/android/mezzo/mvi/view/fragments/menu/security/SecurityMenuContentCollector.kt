/*
 * Maps security-menu effects onto the UI. ShowMessage becomes snackbar text resolved with the
 * context, and TriggerSync hands the effect's startSync function to onTriggerSync.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

import android.content.Context
import androidx.compose.material.SnackbarHostState
import com.fenletor.android.mezzo.mvi.mvi.menu.SecurityMenuEffect
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the security menu's messages in the snackbar and hands sync requests to the host.
 */
class SecurityMenuContentCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val onTriggerSync: (() -> Unit) -> Unit,
) : FlowCollector<SecurityMenuEffect> {
    /**
     * startSync is passed on, not called here, so running the sync is entirely up to the receiver.
     * The snackbar branch suspends until dismissal, holding back later effects.
     */
    override suspend fun emit(value: SecurityMenuEffect) {
        when (value) {
            is SecurityMenuEffect.ShowMessage -> snackbarHostState.showSnackbar(value.message.asString(context))
            is SecurityMenuEffect.TriggerSync -> onTriggerSync(value.startSync)
        }
    }
}
