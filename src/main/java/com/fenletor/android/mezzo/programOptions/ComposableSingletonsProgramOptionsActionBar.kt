/*
 * Keeps preview lambdas that render the options action bar under several preview states and its
 * action button both enabled and disabled. Each gets an empty click handler, so tapping does
 * nothing.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsProgramOptionsActionBar {
    val lambda_1138539037: @Composable () -> Unit = {
        ProgramOptionsActionBar(previewState(), {})
    }

    val lambda129087988: @Composable () -> Unit = {
        ProgramOptionsActionBar(previewState(isSubmitButtonEnabled = true), {})
    }

    val lambda1898024675: @Composable () -> Unit = {
        ProgramOptionsActionBar(previewState(isSubmitButtonIndeterminate = true), {})
    }

    val lambda1997731454: @Composable () -> Unit = {
        ProgramOptionsActionButton({}, true, Modifier, "Submit")
    }

    /**
     * Only the enabled argument is named, and it stays in its own position, so the positional
     * arguments after it are still allowed.
     */
    val lambda_1348650045: @Composable () -> Unit = {
        ProgramOptionsActionButton({}, enabled = false, Modifier, "Submit")
    }
}
