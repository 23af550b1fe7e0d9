/*
 * Shows a Material alert dialog with no buttons that reports determinate progress.
 * MezzoLinearProgressDialog supplies the dialog frame, the optional title and the dismissal
 * settings, and hands its body to MezzoLinearProgressDialogContent, which stacks the message above
 * a full-width progress bar. The caller updates the bar by recomposing with a new progress value
 * and removes the dialog by no longer composing it.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.AlertDialog
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.fenletor.mezzo.sharedAndroidUI.R
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.alertDialogTextColor
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor

/**
 * The message is cut to four lines with an ellipsis, so a long string cannot push the bar out of
 * view. Progress is a fraction: 0.5f fills half the bar.
 */
@Composable
fun MezzoLinearProgressDialogContent(
    @StringRes messageResId: Int,
    progress: Float
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = messageResId),
            color = alertDialogTextColor,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4
        )
        Spacer(modifier = Modifier.height(14.dp))
        // The track uses the description color at 30% alpha, so the unfilled part stays visible
        // against the dark dialog background.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth(),
            color = colorPrimary,
            backgroundColor = textDescriptionColor.copy(alpha = 0.3f)
        )
    }
}

@Composable
fun MezzoLinearProgressDialog(
    @StringRes messageResId: Int,
    progress: Float,
    @StringRes titleResId: Int? = null,
    isCancelable: Boolean = false
) {
    // onDismissRequest does nothing, so a back press or outside tap leaves the dialog on screen
    // even when isCancelable allows them. Both button slots are empty, so no buttons appear.
    AlertDialog(
        onDismissRequest = {

        },
        confirmButton = {

        },
        dismissButton = null,
        title = titleResId?.let {
            {
                // This title is built only when titleResId is non-null; otherwise let yields null
                // and the dialog has no title.
                Text(
                    text = stringResource(id = titleResId),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        backgroundColor = colorPrimaryDark,
        properties = DialogProperties(
            dismissOnBackPress = isCancelable,
            dismissOnClickOutside = isCancelable
        ),
        text = { MezzoLinearProgressDialogContent(messageResId = messageResId, progress = progress) }
    )
}

@Preview
@Composable
private fun MezzoLinearProgressDialogPreview() {
    // The preview shows the dark theme with a title and a half-filled bar, and the dialog is not
    // cancelable.
    MezzoTheme(darkTheme = true) {
        MezzoLinearProgressDialog(
            messageResId = R.string.yandex,
            progress = 0.5f,
            titleResId = R.string.add_at_favorite,
            isCancelable = false
        )
    }
}
