/*
 * Defines the fixed Mezzo colours and builds the light and dark Material colour sets from them. It
 * also has getters that take their colour from the current theme's onSurface.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

// The Mezzo palette: fixed colours of the app's dark screens and dialogs.
val colorPrimary = Color(0xFF00A3E0)
val colorPrimaryDark = Color(0xFF263238)
val colorSecondary = Color(0xFFCED1C7)
val mainBackgroundColor = Color(0xFF1C2529)
val textColor = Color(0xFFFFFFFF)
val textDescriptionColor = Color(0xFF9EA7AD)
val alertDialogTextColor = Color(0xFFE0E0E0)
val lineDividerColor = Color(0xFF37474F)
val iconColor = Color(0xFFB0BEC5)
val errorColour = Color(0xFFE57373)

// Colours that follow MezzoTheme (light or dark), for items drawn on the theme's surface.
val TextColor: Color
    /**
     * The getter reads the theme in effect at the call, so the same property gives white under
     * darkColors and the light default onSurface otherwise.
     */
    @Composable @ReadOnlyComposable get() = MaterialTheme.colors.onSurface
val TextDescriptionColor: Color
    /**
     * Under darkColors this is white at 60% alpha over the colorPrimaryDark surface.
     */
    @Composable @ReadOnlyComposable get() = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)
val IconColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colors.onSurface.copy(alpha = 0.8f)
val DisabledItemColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colors.onSurface.copy(alpha = 0.38f)
val LineDividerColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)

/**
 * Only primary, variant, secondary and error are set here; background, surface and the on-colours
 * keep Material's light defaults.
 */
internal val lightColors = androidx.compose.material.lightColors(
    primary = colorPrimary,
    primaryVariant = colorPrimaryDark,
    secondary = colorSecondary,
    error = errorColour,
)

/**
 * Sets surface to colorPrimaryDark and onSurface to white, so the theme-following colours above
 * become white tints in dark mode.
 */
internal val darkColors = androidx.compose.material.darkColors(
    primary = colorPrimary,
    primaryVariant = colorPrimaryDark,
    secondary = colorSecondary,
    background = mainBackgroundColor,
    surface = colorPrimaryDark,
    error = errorColour,
    onBackground = textColor,
    onSurface = textColor,
)

internal val typography = Typography()
