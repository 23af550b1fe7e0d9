/*
 * Draws a fixed-height action bar of three equal-width buttons that send Reset, Defaults or Submit
 * to the caller's onAction, with enabled states and labels taken from ProgramOptionsUiState. Reset
 * and Defaults are disabled while the collection is busy or a submit is running, Submit follows
 * canSubmit, and a translucent spinner overlay covers the row while the collection is busy.
 * Previews render these states through a helper that builds the state from three flags.
 */
package com.fenletor.android.mezzo.programOptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

@Composable
fun ProgramOptionsActionBar(
    state: ProgramOptionsUiState,
    onAction: (ProgramOptionsAction) -> Unit
) {
    // The Box stacks the overlay on top of the Row, and its fixed 72dp height gives the overlay's
    // fillMaxSize the same area as the buttons.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
    ) {
        // Each button has weight 1f, so each gets one third of the width left after the 12dp
        // padding and the two 8dp gaps.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Reset and Defaults share one enabled rule: either flag being true disables them, so
            // isCollectionBusy false with isSubmitting true still disables both.
            ProgramOptionsActionButton(
                onClick = { onAction(ProgramOptionsAction.Reset) },
                enabled = !state.isCollectionBusy && !state.isSubmitting,
                text = stringResource(R.string.buttons_reset),
                modifier = Modifier.weight(1f)
            )

            ProgramOptionsActionButton(
                onClick = { onAction(ProgramOptionsAction.Defaults) },
                enabled = !state.isCollectionBusy && !state.isSubmitting,
                text = stringResource(R.string.buttons_defaults),
                modifier = Modifier.weight(1f)
            )

            // Submit's enabled flag comes only from canSubmit and does not test the busy flags
            // itself.
            ProgramOptionsActionButton(
                onClick = { onAction(ProgramOptionsAction.Submit) },
                enabled = state.canSubmit,
                text = if (state.isSubmitting) {
                    // While a submit is running, the label switches to the saving text, so the
                    // button's text follows isSubmitting.
                    stringResource(R.string.buttons_saving)
                } else {
                    stringResource(R.string.buttons_submit)
                },
                modifier = Modifier.weight(1f)
            )

        }

        // Dims the buttons and shows a spinner while the collection is busy
        if (state.isCollectionBusy) {
            // Drawn after the Row in the same Box, so it sits on top; the 0.65 alpha background
            // lets the buttons show through dimmed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(mainBackgroundColor.copy(alpha = 0.65f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorPrimary,
                    strokeWidth = 2.dp
                )
            }
        }
    }
}

/**
 * Gives all three buttons the same colours; the caller's modifier is passed through so the weight
 * set in the Row takes effect.
 */
@Composable
private fun ProgramOptionsActionButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier,
    text: String
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorPrimaryDark,
            contentColor = textColor
        )
    ) {
        Text(text = text)
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionsActionBarDefaultPreview() {
    MezzoTheme {
        ProgramOptionsActionBar(
            state = previewState(),
            onAction = { _: ProgramOptionsAction -> }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionsActionBarSubmittingPreview() {
    MezzoTheme {
        // The submitting preview pairs isSubmitting true with canSubmit false, showing Reset and
        // Defaults disabled and Submit disabled with the saving label.
        ProgramOptionsActionBar(
            state = previewState(
                isSubmitting = true,
                canSubmit = false
            ),
            onAction = { _: ProgramOptionsAction -> }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionsActionBarCollectionBusyPreview() {
    MezzoTheme {
        // The busy preview shows the overlay and spinner over all three buttons.
        ProgramOptionsActionBar(
            state = previewState(
                isCollectionBusy = true,
                canSubmit = false
            ),
            onAction = { _: ProgramOptionsAction -> }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionsActionButtonEnabledPreview() {
    MezzoTheme {
        // The buttons are previewed alone with a plain modifier and a literal label, so they size
        // to their content.
        ProgramOptionsActionButton(
            onClick = {},
            enabled = true,
            modifier = Modifier,
            text = "Defaults"
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProgramOptionsActionButtonDisabledPreview() {
    MezzoTheme {
        ProgramOptionsActionButton(
            onClick = {},
            enabled = false,
            modifier = Modifier,
            text = "Defaults"
        )
    }
}

/**
 * Arguments to ProgramOptionsUiState are positional, so their order must match its constructor: an
 * empty list, two nulls, the two busy flags, a fixed true and canSubmit.
 */
private fun previewState(
    isCollectionBusy: Boolean = false,
    isSubmitting: Boolean = false,
    canSubmit: Boolean = false
): ProgramOptionsUiState {
    return ProgramOptionsUiState(
        emptyList(),
        null,
        null,
        isCollectionBusy,
        isSubmitting,
        true,
        canSubmit
    )
}
