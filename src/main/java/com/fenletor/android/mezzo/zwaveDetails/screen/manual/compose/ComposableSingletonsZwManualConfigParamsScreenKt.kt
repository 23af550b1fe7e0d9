/*
 * Holds ready-made composable lambdas for the manual configuration-parameters screen: two
 * button-style labels read from string resources, a snackbar renderer, and three previews. Each
 * preview remembers its own SnackbarHostState and hosts ZwManualConfigParamsScreen in a full-size
 * Scaffold, padded by the Scaffold's inner padding. Every callback in the previews is an empty
 * lambda, so user input changes nothing and only the state passed in differs. All three states
 * start from ZwManualConfigParamsState.initial(), with at most one positional component switched
 * to true.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.manual.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

/**
 * Each lambda is a val in an object, so it is built once when the object is initialized and the
 * same instance is returned on every read.
 */
internal object ComposableSingletonsZwManualConfigParamsScreenKt {

    /**
     * The RowScope receiver lets this be passed as content to a composable that lays out its
     * children in a row; the label text comes from zw_config_params_get.
     */
    internal val `lambda$1039449701`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.zw_config_params_get)
        )
    }

    /**
     * Same shape as the previous label, but reads zw_config_params_set.
     */
    internal val `lambda$-598171108`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.zw_config_params_set)
        )
    }

    /**
     * Its (SnackbarData) -> Unit type lets it serve as a snackbar content lambda, handing each
     * SnackbarData unchanged to MezzoSnackbar.
     */
    internal val `lambda$-678072856`: @Composable (SnackbarData) -> Unit = { it: SnackbarData ->
        MezzoSnackbar(it)
    }

    /**
     * Preview with the initial state
     */
    internal val `lambda$-72231113`: @Composable () -> Unit = {
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(
            modifier = Modifier.fillMaxSize()
        ) { innerPadding: PaddingValues ->
            ZwManualConfigParamsScreen(
                state = ZwManualConfigParamsState.Companion.initial(),
                onParamNumberChange = {
                },
                onParamValueChange = {
                },
                onParamSizeChange = {
                },
                onGetClick = {
                },
                onContainerClick = {
                },
                onSleepingDialogDismiss = {
                },
                onSetClick = {
                },
                modifier = Modifier.padding(innerPadding),
                snackbarHostState = snackbarHostState
            )
        }
    }

    /**
     * Preview with the initial state and its fourth property set to true
     */
    internal val `lambda$2056575881`: @Composable () -> Unit = {
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(
            modifier = Modifier.fillMaxSize()
        ) { innerPadding: PaddingValues ->
            ZwManualConfigParamsScreen(
                state = ZwManualConfigParamsState.Companion.initial().let { state ->
                    // the preceding properties keep their initial values
                    val (first, second, third) = state
                    // The arguments are positional, so their order decides which field changes:
                    // first, second and third go back into the first three slots and true lands in
                    // the fourth. Any later parameters fall back to copy's defaults.
                    state.copy(
                        first,
                        second,
                        third,
                        true
                    )
                },
                onParamNumberChange = {
                },
                onParamValueChange = {
                },
                onParamSizeChange = {
                },
                onGetClick = {
                },
                onContainerClick = {
                },
                onSleepingDialogDismiss = {
                },
                onSetClick = {
                },
                modifier = Modifier.padding(innerPadding),
                snackbarHostState = snackbarHostState
            )
        }
    }

    /**
     * Preview with the initial state and its fifth property set to true
     */
    internal val `lambda$-273523961`: @Composable () -> Unit = {
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(
            modifier = Modifier.fillMaxSize()
        ) { innerPadding: PaddingValues ->
            ZwManualConfigParamsScreen(
                state = ZwManualConfigParamsState.Companion
                    .initial()
                    .let { state ->
                        // the preceding properties keep their initial values
                        val (first, second, third, fourth) = state
                        // As in the previous preview, order matters here: the four destructured
                        // values fill slots one to four unchanged, and true fills the fifth.
                        // Adding one more value before true would shift it into the sixth slot
                        // instead.
                        state.copy(
                            first,
                            second,
                            third,
                            fourth,
                            true
                        )
                    },
                onParamNumberChange = {
                },
                onParamValueChange = {
                },
                onParamSizeChange = {
                },
                onGetClick = {
                },
                onContainerClick = {
                },
                onSleepingDialogDismiss = {
                },
                onSetClick = {
                },
                modifier = Modifier.padding(innerPadding),
                snackbarHostState = snackbarHostState
            )
        }
    }
}
