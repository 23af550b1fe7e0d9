/*
 * Holds reusable composable lambdas for the Z-Wave settings screen. One renders a snackbar through
 * MezzoSnackbar. Another draws ZWaveSettingsScreen inside the scaffold's padding, with a fixed
 * state and six empty callbacks. A third wraps that content in a full-size Scaffold. Each empty
 * callback sits in remember so it keeps the same instance across recompositions.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.fenletor.android.mezzo.mvi.mvi.menu.ZWaveSettingsState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

internal object ComposableSingletonsZWaveSettingsScreenKt {
    // Snackbar content of the Z-Wave settings screen
    internal val `lambda$593709652`: @Composable (SnackbarData) -> Unit = { snackbarData ->
        MezzoSnackbar(snackbarData)
    }

    // Screen content with sample state and no-op callbacks
    internal val `lambda$197615259`: @Composable (PaddingValues) -> Unit = { innerPadding ->
        ZWaveSettingsScreen(
            Modifier.padding(innerPadding),
            ZWaveSettingsState(UiText.DynamicString("0x12345678"), null),
            SnackbarHostState(),
            remember { {} },
            remember { {} },
            remember { {} },
            remember { {} },
            remember { {} },
            remember { {} }
        )
    }

    /**
     * Hosts the screen lambda in a Scaffold that fills the available space. The Scaffold supplies
     * the PaddingValues that the content lambda turns into the screen's modifier.
     */
    internal val `lambda$-602244967`: @Composable () -> Unit = {
        Scaffold(Modifier.fillMaxSize(), content = `lambda$197615259`)
    }
}
