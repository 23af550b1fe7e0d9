/*
 * Holds one stored composable lambda that renders any given SnackbarData through MezzoSnackbar, so
 * it can be passed wherever a snackbar content slot is expected.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

object ComposableSingletonsSecurityMenuScreenKt {
  internal val `lambda$1919135198`: @Composable (SnackbarData) -> Unit = { it: SnackbarData ->
    MezzoSnackbar(it)
  }
}
