package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.runtime.Composable

import com.fenletor.mezzo.sharedAndroidUI.R

internal object ComposableSingletonsMezzoThreeButtonDialog {
  /**
   * All three press handlers are empty, so no button does anything. Every label comes from shared
   * string resources.
   */
  internal val lambda1261134150: @Composable () -> Unit = {
    MezzoThreeButtonDialog(
      titleRes = R.string.dialog_title,
      textRes = R.string.dialog_message,
      positiveRes = R.string.dialog_button_ok,
      neutralRes = R.string.dialog_button_cancel,
      negativeRes = R.string.dialog_button_retry,
      onNeutralPress = { },
      onPositivePress = { },
      onNegativePress = { })
  }
}
