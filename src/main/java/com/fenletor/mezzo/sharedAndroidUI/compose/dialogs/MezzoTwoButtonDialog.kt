/*
 * Shows a Material alert dialog with a title, body text and two text buttons, all read from string
 * resource ids, drawn on the shared colorPrimaryDark background. The caller owns visibility: the
 * dialog never closes itself, so it stays on screen until the caller stops composing it in
 * response to one of the two click callbacks. A preview renders it inside MezzoTheme with
 * placeholder strings.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenletor.mezzo.sharedAndroidUI.R
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.alertDialogTextColor
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark

/**
 * Each resource id is resolved with stringResource on every composition, so each must name an
 * existing string; the click lambdas go straight to the buttons and do not dismiss anything
 * themselves.
 */
@Composable
fun MezzoTwoButtonDialog(
    @StringRes titleResId: Int,
    @StringRes textResId: Int,
    @StringRes positiveButtonTextResId: Int,
    @StringRes negativeButtonTextResId: Int,
    onPositiveClick: () -> Unit, onNegativeClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(
                onClick = onPositiveClick,
                modifier = Modifier.padding(end = 5.dp),
                colors = ButtonDefaults.textButtonColors()
            ) {
                Text(
                    text = stringResource(id = positiveButtonTextResId),
                    color = colorPrimary,
                    fontSize = 16.sp
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onNegativeClick,
                colors = ButtonDefaults.textButtonColors()
            ) {
                Text(
                    text = stringResource(id = negativeButtonTextResId),
                    color = colorPrimary,
                    fontSize = 16.sp
                )
            }
        },
        title = {
            Text(
                text = stringResource(titleResId),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Text(
                text = stringResource(id = textResId),
                modifier = Modifier.padding(top = 5.dp),
                color = alertDialogTextColor,
                fontSize = 16.sp
            )
        },
        backgroundColor = colorPrimaryDark
    )
}

@Preview
@Composable
private fun MezzoTwoButtonDialogPreview() {
    // app_name fills all four slots and both callbacks are no-ops, so the preview only checks
    // layout and colors.
    MezzoTheme(false) {
        MezzoTwoButtonDialog(
            R.string.app_name,
            R.string.app_name,
            R.string.app_name,
            R.string.app_name,
            {},
            {}
        )
    }
}
