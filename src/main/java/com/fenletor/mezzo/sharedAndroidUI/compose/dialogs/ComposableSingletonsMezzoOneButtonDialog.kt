package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.R

/**
 * Lambda arguments of MezzoOneButtonDialog
 */
internal val oneButtonDialogLambda: @Composable () -> Unit = {
    MezzoOneButtonDialog(
        titleResId = R.string.dialog_title,
        textResId = R.string.dialog_message,
        buttonTextResId = R.string.dialog_button_ok,
        doOnButtonClick = {}
    )
}
