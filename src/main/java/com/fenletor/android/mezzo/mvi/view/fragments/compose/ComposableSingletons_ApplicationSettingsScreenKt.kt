/*
 * Holds one composable lambda that renders the given SnackbarData through MezzoSnackbar, built
 * once and shared by all readers.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.compose

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

/**
 * As an object, its lambda is created on first access, and every reader gets that same instance.
 */
internal object ComposableSingletons_ApplicationSettingsScreenKt {
    // Snackbar content shown by the application settings screen
    @Suppress("UNCHECKED_CAST")
    private var _lambda_145578142: Function3<SnackbarData, Composer, Int, Unit> =
        composableLambdaInstance(
            -145578142,
            false,
            @Composable { it: SnackbarData ->
                MezzoSnackbar(it)
            }
        ) as Function3<SnackbarData, Composer, Int, Unit>

    /**
     * A read-only view of the private var, so callers can invoke the lambda but cannot replace it.
     */
    internal val lambda_145578142: Function3<SnackbarData, Composer, Int, Unit>
        get() = _lambda_145578142
}
