/*
 * Two small composables of the details screen: the divider under the tab row and the snackbar
 * body, which hands off to the shared MezzoSnackbar.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details.compose

import androidx.compose.material.Divider
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor

/** The line under the details' tab row. */
@Composable
internal fun tabDivider() {
    // Drawn in the description text colour at 30 % opacity.
    Divider(color = textDescriptionColor.copy(alpha = 0.3f))
}

@Composable
internal fun snackbarContent(data: SnackbarData) {
    MezzoSnackbar(data)
}
