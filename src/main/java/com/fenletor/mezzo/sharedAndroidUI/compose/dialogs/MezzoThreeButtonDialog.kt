/*
 * Shows a modal alert dialog with a bold white title, a body text and three text buttons, all
 * taken from string resources. Each button click goes straight to the matching callback. The
 * dialog keeps no state of its own, so the caller decides when it appears or disappears by
 * composing it or not. A preview draws it in the light theme with sample strings.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
 * String resource ids are resolved with stringResource during composition, so the text follows the
 * current locale and configuration. Callbacks are passed through unchanged, and nothing here hides
 * the dialog after a click.
 */
@Composable
fun MezzoThreeButtonDialog(
    @StringRes titleResId: Int,
    @StringRes textResId: Int,
    @StringRes positiveButtonTextResId: Int,
    @StringRes negativeButtonTextResId: Int,
    @StringRes neutralButtonTextResId: Int,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onNeutralClick: () -> Unit
) {
    // The empty onDismissRequest means a back press or a tap outside does nothing. Only the three
    // callbacks give the caller a chance to stop composing the dialog and close it.
    AlertDialog(
        onDismissRequest = {},
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Buttons are placed in source order and pushed to the end by Arrangement.End.
                // From left to right this gives neutral, then negative, then positive at the right
                // edge.
                TextButton(
                    onClick = onNeutralClick,
                    colors = ButtonDefaults.textButtonColors(),
                    content = {
                        Text(
                            text = stringResource(neutralButtonTextResId),
                            color = colorPrimary,
                            fontSize = 16.sp
                        )
                    }
                )
                // The negative button uses the same colors and 16.sp text as the other two, so
                // only its position and label set it apart.
                TextButton(
                    onClick = onNegativeClick,
                    colors = ButtonDefaults.textButtonColors(),
                    content = {
                        Text(
                            text = stringResource(negativeButtonTextResId),
                            color = colorPrimary,
                            fontSize = 16.sp
                        )
                    }
                )
                // The extra 5.dp end padding adds to the Row's 8.dp. This leaves 13.dp between the
                // positive button and the dialog's right edge.
                TextButton(
                    onClick = onPositiveClick,
                    modifier = Modifier.padding(end = 5.dp),
                    colors = ButtonDefaults.textButtonColors(),
                    content = {
                        Text(
                            text = stringResource(positiveButtonTextResId),
                            color = colorPrimary,
                            fontSize = 16.sp
                        )
                    }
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
                text = stringResource(textResId),
                modifier = Modifier.padding(top = 5.dp),
                color = alertDialogTextColor,
                fontSize = 16.sp
            )
        },
        backgroundColor = colorPrimaryDark
    )
}

/**
 * The preview lets the layout be checked in the IDE without running the app.
 */
@Preview(name = "PlayMarketDialog", showBackground = true)
@Composable
private fun MezzoThreeButtonDialogPreview() {
    // The light theme is forced, yet the dialog's colors come from fixed values rather than the
    // theme.
    MezzoTheme(darkTheme = false) {
        // Sample strings come from this module's R, and every click handler is a no-op.
        MezzoThreeButtonDialog(
            titleResId = R.string.key_alert_dialog_title,
            textResId = R.string.os_lang_change_text,
            positiveButtonTextResId = R.string.key_alert_dialog_positive_button,
            negativeButtonTextResId = R.string.key_alert_dialog_negative_button,
            neutralButtonTextResId = R.string.key_alert_dialog_neutral_button,
            onPositiveClick = {},
            onNegativeClick = {},
            onNeutralClick = {}
        )
    }
}
