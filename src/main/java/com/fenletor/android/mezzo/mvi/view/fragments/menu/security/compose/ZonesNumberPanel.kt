/*
 * Renders a stateless Compose panel for entering a number of zones and saving it: the caller owns
 * the text and the save, progress and error flags, and gets edits and save taps back through
 * callbacks. Input is filtered before it reaches the caller, so only accepted text is passed on.
 * While progress is shown, both the field and the button are disabled and a spinner is drawn over
 * the content. Below the field, an error message replaces the usual hint.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.menu.security.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.errorColour
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor

/**
 * The field shows only the zonesNumber passed in, so the caller must feed the text from
 * onZonesNumberChanged back as zonesNumber or typing has no visible effect.
 */
@Composable
fun ZonesNumberPanel(
    modifier: Modifier = Modifier,
    zonesNumber: String,
    isSaveEnabled: Boolean,
    isProgress: Boolean,
    isError: Boolean,
    onZonesNumberChanged: (String) -> Unit,
    onSaveClick: () -> Unit
) {
    // A Box is used so the spinner and the Save button can be laid over the column independently;
    // children declared later are drawn above earlier ones.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            OutlinedTextField(
                value = zonesNumber,
                onValueChange = { newValue ->
                    // Keep digits only; accept empty input or a value from 1 to 99
                    val filtered = newValue.filter { it.isDigit() }
                    val intValue = filtered.toIntOrNull()
                    if (filtered.isEmpty() || (filtered.length <= 2 && intValue != null && intValue >= 1)) {
                        // Only accepted text is reported. A rejected edit is never passed up, so
                        // the field keeps its previous value. For example, typing "7x" reports
                        // "7", while "0" (value below 1) and "100" (three digits) are dropped.
                        onZonesNumberChanged(filtered)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isProgress,
                label = { Text(text = stringResource(R.string.security_number_of_zones)) },
                singleLine = true,
                maxLines = 1,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                isError = isError,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = textColor,
                    cursorColor = textColor,
                    focusedBorderColor = colorPrimary,
                    unfocusedBorderColor = textDescriptionColor,
                    errorBorderColor = errorColour,
                    focusedLabelColor = colorPrimary,
                    unfocusedLabelColor = textDescriptionColor,
                    errorLabelColor = errorColour
                )
            )
            // The error line and the hint share one slot, so only one of them is visible at a
            // time.
            if (isError) {
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = stringResource(R.string.security_settings_zones_number_error),
                    color = errorColour
                )
            } else {
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = stringResource(R.string.security_settings_from_to_zones),
                    color = textDescriptionColor
                )
            }
            // The warning is always shown, whatever the error state, with its own spacing and
            // centred text.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = 0.dp),
                text = stringResource(R.string.security_number_of_zones_warning),
                fontSize = 16.sp,
                color = colorResource(id = R.color.text_color_gray),
                textAlign = TextAlign.Center
            )
        }
        // The spinner is declared after the column, so it is drawn on top of the field at the
        // Box's centre.
        if (isProgress) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorPrimary
            )
        }
        // The button pins to the Box's bottom edge. It is enabled only when the caller allows
        // saving and no progress is showing, which blocks repeated saves during a request.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 26.dp, vertical = 18.dp)
                .align(Alignment.BottomCenter),
            onClick = onSaveClick,
            enabled = isSaveEnabled && !isProgress,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorPrimary,
                contentColor = Color.White,
                disabledBackgroundColor = colorResource(id = R.color.main_dialog_bg_color),
                disabledContentColor = Color.White
            ),
            content = { Text(text = stringResource(R.string.save)) }
        )
    }
}
