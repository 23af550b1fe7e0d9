/*
 * Holds fixed composable lambdas for MezzoProgressDialog: an empty one, and one showing its
 * content with a literal loading message.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable

/**
 * Lambda arguments of MezzoProgressDialog
 */
internal val progressDialogEmptyLambda: @Composable () -> Unit = {}

internal val progressDialogLoadingLambda: @Composable () -> Unit = {
    MezzoProgressDialogContent(
        message = "Loading..."
    )
}
