/*
 * Draws a stateless form with three numeric fields (parameter number, value and size), Get and Set
 * buttons, overlay dialogs and a snackbar host, all driven by a ZwManualConfigParamsState. The
 * screen keeps no state of its own besides an interaction source. Each edit and click is passed up
 * through the callbacks, and the fields only show new text once the caller supplies a new state.
 * The isProgress flag disables the fields and the Set button and shows a progress dialog. The
 * isSleepingDialogEnabled flag swaps that dialog for a warning.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.manual.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.mvi.ZwManualConfigParamsState
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoOneButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textDescriptionColor

@Composable
fun ZwManualConfigParamsScreen(
    modifier: Modifier = Modifier,
    state: ZwManualConfigParamsState,
    onParamNumberChange: (String) -> Unit,
    onParamValueChange: (String) -> Unit,
    onParamSizeChange: (String) -> Unit,
    onGetClick: () -> Unit,
    onSetClick: () -> Unit,
    onContainerClick: () -> Unit,
    onSleepingDialogDismiss: () -> Unit,
    snackbarHostState: SnackbarHostState
) {
    // The interaction source is remembered so the same instance survives recomposition; it is only
    // passed to clickable so that indication can be null.
    val uiSource = remember { MutableInteractionSource() }

    // The Box stacks its children in order, so the dialogs and the snackbar host draw over the
    // form; taps that no child consumes reach onContainerClick.
    Box(
        modifier = modifier
            .fillMaxSize()
            // Taps on the empty area are reported without a ripple
            .clickable(interactionSource = uiSource,
                indication = null,
                onClick = onContainerClick)
    , contentAlignment = Alignment.TopStart) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {

            NumberField(
                labelRes = R.string.zw_config_params_number,
                value = state.paramNumber,
                enabled = !state.isProgress,
                onChange = onParamNumberChange
            )

            NumberField(
                labelRes = R.string.zw_config_params_value,
                value = state.paramValue,
                enabled = !state.isProgress,
                onChange = onParamValueChange
            )

            NumberField(
                labelRes = R.string.zw_config_params_size,
                value = state.paramSize,
                enabled = !state.isProgress,
                onChange = onParamSizeChange
            )

            // Because the Column fills the screen, this weighted spacer takes all leftover height
            // and pins the button row to the bottom edge.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Get reads isGetEnabled alone, while Set combines !isProgress and isConfigValid
                // here, so whether Get stays active during progress depends entirely on how the
                // state computes that flag.
                Button(
                    onClick = onGetClick,
                    modifier = Modifier.weight(1f),
                    enabled = state.isGetEnabled
                ) {
                    Text(text = stringResource(id = R.string.get))
                }

                Button(
                    onClick = onSetClick,
                    modifier = Modifier.weight(1f),
                    enabled = !state.isProgress && state.isConfigValid
                ) {
                    Text(text = stringResource(id = R.string.set))
                }
            }
        }

        // The progress dialog is suppressed while the warning is up, so at most one dialog shows;
        // with isProgress true and isSleepingDialogEnabled true only the warning appears.
        if (state.isProgress && !state.isSleepingDialogEnabled)
            MezzoProgressDialog(message = stringResource(id = R.string.wizard_dialog_please_wait))

        if (state.isSleepingDialogEnabled)
            // The button and an outside dismissal both call onSleepingDialogDismiss, and the
            // dialog only closes once the caller's new state clears isSleepingDialogEnabled.
            MezzoOneButtonDialog(titleResId = R.string.warning,
                    textResId = R.string.zw_config_param_error_sleeping_mode,
                    buttonTextResId = R.string.cancel,
                    doOnButtonClick = onSleepingDialogDismiss,
                    onDismissRequest = onSleepingDialogDismiss)

        // Placed last so snackbars draw above the dialogs' underlying form, aligned to the bottom
        // centre of the Box rather than inside the padded Column.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * Shared styling for the three inputs. KeyboardType.Number only selects the soft keyboard layout
 * and does not filter input, so onChange can still receive non-digit text, for example from a
 * paste, and validation is left to the caller.
 */
@Composable
private fun NumberField(
    @StringRes labelRes: Int,
    value: String,
    enabled: Boolean,
    onChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(stringResource(labelRes)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = textColor,
            cursorColor = textColor,
            focusedBorderColor = colorPrimary,
            unfocusedBorderColor = textDescriptionColor,
            focusedLabelColor = colorPrimary
        )
    )
}

/**
 * Previews render only in the IDE tooling, each wrapped in the dark MezzoTheme on a Pixel 7 frame.
 */
@Preview(device = Devices.PIXEL_7)
@Composable
private fun ZwManualConfigParamsScreenPreview() {
    MezzoTheme(darkTheme = true) {

    }
}

@Preview(device = Devices.PIXEL_7)
@Composable
private fun ZwManualConfigParamsScreenInProgressPreview() {
    MezzoTheme(darkTheme = true) {

    }
}

@Preview(device = Devices.PIXEL_7)
@Composable
private fun ZwManualConfigParamsScreenInSleepingPreview() {
    MezzoTheme(darkTheme = true) {

    }
}
