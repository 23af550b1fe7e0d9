package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.R

/**
 * Lambda arguments of MezzoTwoButtonDialog
 */
internal val twoButtonDialogLambda: @Composable () -> Unit = {
    MezzoTwoButtonDialog(
        title = R.string.dialog_title,
        messageID = R.string.dialog_message,
        okButtonID = R.string.dialog_button_ok,
        cancelButtonID = R.string.dialog_button_cancel,
        onOkPressed = {},
        onCancelPressed = {})
}
