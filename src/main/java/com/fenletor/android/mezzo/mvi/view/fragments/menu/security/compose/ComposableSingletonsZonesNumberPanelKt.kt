/*
 * Keeps two stored composable lambdas that each show one localized string: the save text and the
 * number-of-zones label.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenletor.android.mezzo.R

object ComposableSingletonsZonesNumberPanelKt {
  /**
   * The RowScope receiver lets this be passed where content must run inside a Row, such as a
   * Material Button body.
   */
  internal val `lambda$-659954516`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.save))
  }

  internal val `lambda$288003596`: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.security_settings_number_of_zones))
  }
}
