package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.fenletor.android.mezzo.model.VirtualSwitch

// Shared composable lambdas for the VirtualSwitchItem previews
internal object ComposableSingletonsVirtualSwitchItem {
    /**
     * Held in an object so every preview reuses one lambda instance. False marks it untracked,
     * which fits because the body captures nothing.
     */
    val lambda_488293671 = composableLambdaInstance(
        -488293671,
        false,
        @Composable {
            VirtualSwitchItem(
                virtualSwitch = VirtualSwitch(1, 1, false),
                isNessCentral = true,
                isInProgress = false,
                onClick = {}
            )
        }
    )

    val lambda_1360703353 = composableLambdaInstance(
        -1360703353,
        false,
        @Composable {
            // This preview uses the opposite flags to the first one: not Ness Central and in progress.
            VirtualSwitchItem(
                virtualSwitch = VirtualSwitch(1, 2, true),
                isNessCentral = false,
                isInProgress = true,
                onClick = {}
            )
        }
    )
}
