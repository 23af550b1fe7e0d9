/*
 * Shows the app's snackbar with a fixed background color and black content, and previews a short
 * sample without an action inside the theme.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.snakbar

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.alertDialogTextColor

@Composable
fun MezzoSnackbar(data: SnackbarData) {
    // The caller's SnackbarData passes through unchanged, so the message, action and dismissal
    // come from the host; only the colors are set here.
    Snackbar(snackbarData = data,
        backgroundColor = alertDialogTextColor,
        contentColor = Color.Black
        )
}

@Preview
@Composable
fun MezzoSnackbarPreview() {
    MezzoTheme(false) {
        Snackbar(
            modifier = Modifier.padding(8.dp),
            snackbarData = object : SnackbarData {
                override val message: String = "Snackbar message"
                override val actionLabel: String? = null
                override val duration: SnackbarDuration = SnackbarDuration.Short
                override fun dismiss() {}
                override fun performAction() {}
            }
        )
    }
}
