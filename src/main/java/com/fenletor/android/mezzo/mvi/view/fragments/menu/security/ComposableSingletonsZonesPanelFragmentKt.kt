/*
 * Holds a shared composable lambda that renders the given SnackbarData through MezzoSnackbar.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

internal val `lambda-702923750`: @Composable (SnackbarData) -> Unit = {
    MezzoSnackbar(it)
}
