/*
 * Holds one fixed composable that shows MezzoThreeButtonDialog with the shared module's generic
 * title, message and button strings, and all three click handlers are empty.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable

import com.fenletor.mezzo.sharedAndroidUI.R

internal object ComposableSingletonsMezzoThreeButtonDialog {
  /**
   * The neutral button gets the cancel text and the negative button the retry text.
   */
  internal val lambda1261134150: @Composable () -> Unit = {
    MezzoThreeButtonDialog(
      titleResId = R.string.dialog_title,
      textResId = R.string.dialog_message,
      positiveButtonTextResId = R.string.dialog_button_ok,
      neutralButtonTextResId = R.string.dialog_button_cancel,
      negativeButtonTextResId = R.string.dialog_button_retry,
      onNeutralClick = { },
      onPositiveClick = { },
      onNegativeClick = { })
  }
}
