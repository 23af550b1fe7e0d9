/*
 * Holds one snackbar-content lambda and four preview lambdas for VirtualSwitchesScreen, each kept
 * as an object-level value so the same composable instance is reused instead of rebuilt on every
 * access. The previews vary only the VirtualSwitchesState they pass: how many switches it lists,
 * its loading flag and its error value. Every preview passes a fresh SnackbarHostState, an
 * isLoading argument of false and no-op back and switch callbacks.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.mvi.mvi.VirtualSwitchesState
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

// Shared composable lambdas for the snackbar host and the VirtualSwitchesScreen previews
internal object ComposableSingletonsVirtualSwitchesScreen {
    /**
     * Takes the SnackbarData given to it as its only parameter and passes it unchanged to
     * MezzoSnackbar for display.
     */
    val lambda_379999240 = composableLambdaInstance(
        379999240,
        false,
        @Composable { snackbarData: SnackbarData -> MezzoSnackbar(snackbarData = snackbarData) }
    )

    val lambda_33488019 = composableLambdaInstance(
        33488019,
        false,
        @Composable {
            // The state's isLoading is true while the separate isLoading argument is false, so
            // this preview shows the two loading inputs disagreeing.
            VirtualSwitchesScreen(
                state = VirtualSwitchesState(
                    switches = listOf(
                        VirtualSwitch(1, 1, false),
                        VirtualSwitch(1, 2, true),
                    ),
                    isLoading = true,
                    error = null
                ),
                snackbarHostState = SnackbarHostState(),
                isLoading = false,
                onBackClick = {},
                onSwitchClick = {}
            )
        }
    )

    val lambda_952027230 = composableLambdaInstance(
        -952027230,
        false,
        @Composable {
            // An empty switches list with loading off and a null error covers the screen's empty
            // case.
            VirtualSwitchesScreen(
                state = VirtualSwitchesState(
                    switches = emptyList(),
                    isLoading = false,
                    error = null
                ),
                snackbarHostState = SnackbarHostState(),
                isLoading = false,
                onBackClick = {},
                onSwitchClick = {}
            )
        }
    )

    val lambda_54125364 = composableLambdaInstance(
        -54125364,
        false,
        @Composable {
            // Uses the same two switches as the first preview, but with loading off and a non-null
            // error value of 2.
            VirtualSwitchesScreen(
                state = VirtualSwitchesState(
                    switches = listOf(
                        VirtualSwitch(1, 1, false),
                        VirtualSwitch(1, 2, true),
                    ),
                    isLoading = false,
                    error = 2
                ),
                snackbarHostState = SnackbarHostState(),
                isLoading = false,
                onBackClick = {},
                onSwitchClick = {}
            )
        }
    )

    val lambda_1807462713 = composableLambdaInstance(
        1807462713,
        false,
        @Composable {
            // Three switches, with only the second one on, no loading and a null error, as the
            // plain populated case.
            VirtualSwitchesScreen(
                state = VirtualSwitchesState(
                    switches = listOf(
                        VirtualSwitch(1, 1, false),
                        VirtualSwitch(1, 2, true),
                        VirtualSwitch(1, 3, false)
                    ),
                    isLoading = false,
                    error = null
                ),
                snackbarHostState = SnackbarHostState(),
                isLoading = false,
                onBackClick = {},
                onSwitchClick = {}
            )
        }
    )
}
