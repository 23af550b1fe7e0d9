/*
 * Builds a single-button alert dialog with a white bold title, a grey-style body and one text
 * button, all on colorPrimaryDark. There are two overloads: one reads the body from a string
 * resource, and the other takes a literal message plus a cancelable flag. Both hand
 * onDismissRequest straight to AlertDialog. A preview renders the resource overload inside
 * MezzoTheme.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.fenletor.mezzo.sharedAndroidUI.R
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.alertDialogTextColor
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark

/**
 * Every text comes from a string resource. No DialogProperties are passed, so AlertDialog's
 * defaults decide whether a back press or an outside tap calls onDismissRequest.
 */
@Composable
fun MezzoOneButtonDialog(
    titleResId: Int,
    textResId: Int,
    @StringRes buttonTextResId: Int,
    doOnButtonClick: () -> Unit,
    onDismissRequest: () -> Unit = {},
) {
    // The dialog stays on screen as long as it is composed. Clicking the button does not close it,
    // so the caller must stop composing it, for example inside doOnButtonClick.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {

            TextButton(onClick = doOnButtonClick,
                modifier = Modifier.padding(end = 5.dp),
                colors = ButtonDefaults.textButtonColors()) {
                // The explicit colorPrimary overrides the content colour that textButtonColors()
                // would give the label.
                Text(
                    text = stringResource(buttonTextResId),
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
            Text(text = stringResource(textResId),
                modifier = Modifier.padding(top = 5.dp),
                color = alertDialogTextColor,
                fontSize = 16.sp)
        },
        backgroundColor = colorPrimaryDark
    )
}

/**
 * The same dialog with a literal message; cancelable lets a back press or an outside tap call
 * onDismissRequest.
 */
@Composable
fun MezzoOneButtonDialog(
    @StringRes title: Int,
    message: String,
    @StringRes buttonText: Int,
    onOkClick: () -> Unit,
    onDismissRequest: () -> Unit = {},
    cancelable: Boolean = true,
) {
    // With cancelable = false, neither a back press nor an outside tap calls onDismissRequest, so
    // the button is the only way out.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onOkClick, modifier = Modifier.padding(end = 5.dp)) {
                // The button label is still a resource, while the body below shows message exactly
                // as given.
                Text(text = stringResource(buttonText), color = colorPrimary, fontSize = 16.sp)
            }
        },
        title = {
            Text(text = stringResource(title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        },
        text = {
            Text(text = message, modifier = Modifier.padding(top = 5.dp), color = alertDialogTextColor, fontSize = 16.sp)
        },
        backgroundColor = colorPrimaryDark,
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable)
    )
}

@Preview
@Composable
private fun MezzoOneButtonDialogPreview() {
    MezzoTheme(false) {
        // All four arguments are Ints and lambdas, so this resolves to the resource overload. The
        // first {} is doOnButtonClick and the trailing lambda is onDismissRequest.
        MezzoOneButtonDialog(
            R.string.title_error,
            R.string.text_camera_access_disabled_error,
            R.string.btn_ok,{}
        ){}
    }
}
