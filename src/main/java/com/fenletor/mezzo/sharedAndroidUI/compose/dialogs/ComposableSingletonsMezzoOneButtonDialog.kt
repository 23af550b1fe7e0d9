package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.R

/**
 * Lambda arguments of MezzoOneButtonDialog
 */
internal val oneButtonDialogLambda: @Composable () -> Unit = {
    MezzoOneButtonDialog(
        title = R.string.dialog_title,
        messageID = R.string.dialog_message,
        dialogButtonOkID = R.string.dialog_button_ok,
        onOKButressed = {}
    )
}
