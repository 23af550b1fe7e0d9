/*
 * Holds preview lambdas that draw one program option field in its default form, as a switch, and
 * as a switch that is still loading. One more lambda draws the action bar with submit enabled, and
 * every click handler is empty.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.runtime.Composable

import com.ness.programoptions.model.ProgramOptionFieldType
import com.ness.programoptions.model.ProgramOptionLoadStatus

internal object ComposableSingletonsProgramOptionsPreviews {
    val lambda_823060538: @Composable () -> Unit = {
        ProgramOptionField(field = previewField(), {})
    }

    val lambda1185311026: @Composable () -> Unit = {
        ProgramOptionField(
            field = previewField(type = ProgramOptionFieldType.SWITCH, value = "1"),
            {}
        )
    }

    val lambda181097842: @Composable () -> Unit = {
        ProgramOptionField(
            field = previewField(
                state = ProgramOptionLoadStatus.LOADING,
                type = ProgramOptionFieldType.SWITCH,
                value = "1"
            ),
            {}
        )
    }

    /**
     * Gets submit enabled by copying the default preview state, not through a previewState
     * argument as the action bar previews do.
     */
    val lambda1512908652: @Composable () -> Unit = {
        ProgramOptionsActionBar(previewState().copy(isSubmitButtonEnabled = true), {})
    }
}
