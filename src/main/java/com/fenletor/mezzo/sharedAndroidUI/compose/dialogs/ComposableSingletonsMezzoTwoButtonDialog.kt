package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.R

/**
 * Lambda arguments of MezzoTwoButtonDialog
 */
internal val twoButtonDialogLambda: @Composable () -> Unit = {
    MezzoTwoButtonDialog(
        titleResId = R.string.dialog_title,
        textResId = R.string.dialog_message,
        positiveButtonTextResId = R.string.dialog_button_ok,
        negativeButtonTextResId = R.string.dialog_button_cancel,
        onPositiveClick = {},
        onNegativeClick = {})
}
