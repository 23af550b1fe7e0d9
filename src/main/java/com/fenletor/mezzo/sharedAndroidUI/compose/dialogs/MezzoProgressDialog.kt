/*
 * Shows a blocking progress dialog: MezzoProgressDialog wraps an AlertDialog whose only body is
 * MezzoProgressDialogContent, a spinner beside a message, with no buttons. isCancelable decides
 * whether a back press or a tap outside raises a dismiss request. The dismiss callback is empty,
 * so the dialog stays on screen for as long as the caller keeps composing it.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.alertDialogTextColor
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark

@Composable
fun MezzoProgressDialog(
    message: String,
    isCancelable : Boolean = false
) {
    // The confirmButton slot is required by AlertDialog, so an empty lambda is passed to leave the
    // dialog without buttons.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {},
        text = {
            MezzoProgressDialogContent(message)
        },
        backgroundColor = colorPrimaryDark,
        properties = DialogProperties(
            dismissOnBackPress = isCancelable,
            dismissOnClickOutside = isCancelable,
        )
    )

}

@Composable
fun MezzoProgressDialogContent(message: String) {
    Column (
        verticalArrangement = Arrangement.Top
    ){
        // An empty Text limited to 4dp high works as a small gap above the spinner row.
        Text(text = "", modifier = Modifier.height(4.dp))
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(34.dp),
                color = colorPrimary,
                strokeWidth = 3.dp
            )
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the message all the row width left after the 34dp spinner and the
            // 14dp gap. Longer text wraps onto at most 4 lines, and the fourth line ends in an
            // ellipsis.
            Text(
                message,
                modifier = Modifier.weight(1f),
                color = alertDialogTextColor,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                )

        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFFF0F0F0
)
@Composable
private fun MezzoProgressDialogPreview () {
    // The dialog is wrapped in MezzoTheme so the preview renders it with the app's theme and a
    // sample message.
    MezzoTheme(true) {
        MezzoProgressDialog(message = "Downloading...")
    }
}
