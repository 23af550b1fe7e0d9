/*
 * Applies the shared Material colors and typography to any composable content.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * darkTheme defaults to the system setting; true selects darkColors, false selects lightColors.
 */
@Composable
fun MezzoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = typography,
        content = content
    )
}
