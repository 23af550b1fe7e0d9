/*
 * Holds fixed composable lambdas for MezzoLinearProgressDialog: one that draws nothing, and one
 * that renders the dialog with sample resources.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.R

/**
 * Lambda arguments of MezzoLinearProgressDialog
 */
internal val linearProgressDialogEmptyLambda: @Composable () -> Unit = {}

/**
 * Passes sample title and message strings with a fixed 0.4f progress.
 */
internal val linearProgressDialogLambda: @Composable () -> Unit = {
    MezzoLinearProgressDialog(
        messageResId = R.string.dialog_message,
        progress = 0.4f,
        titleResId = R.string.dialog_title,
    )
}
