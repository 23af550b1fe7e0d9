/*
 * Draws the home screen's one-line status strip: a sealed-state indicator on the left, the event
 * message in the middle and the event icon on the right. Everything it shows comes from its
 * parameters, and taps are passed on to the two callbacks. When isEnabled is false, both side
 * icons become blank slots of the same width, so the message stays centred, and the message cannot
 * be tapped. Two previews render an enabled sealed strip and a disabled unsealed one.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState

@Composable
fun StatusBar(
    modifier: Modifier = Modifier,
    event: com.fenletor.android.mezzo.feature.evets.statusBar.EventState,
    isUnsealed: Boolean,
    isEnabled: Boolean,
    onSealedStatusClick: () -> Unit,
    onEventClick: () -> Unit
) {

    // This one dimension sets the row height and also the width of each side slot, so the side
    // slots are square.
    val mHeight = dimensionResource(id = R.dimen.home_info_line_height)
    // Converting the dp dimension to sp through the current density divides out the font scale, so
    // the text keeps the dimension's size whatever the user's font setting.
    val mTextSize = with(LocalDensity.current) {
        dimensionResource(id = R.dimen.home_info_line_text_size).toSp()
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(mHeight)
            .background(colorResource(id = R.color.white)),
        verticalAlignment = Alignment.CenterVertically

    ) {

        // When isUnsealed is true a cross is shown, otherwise a tick. The tint draws either
        // drawable in black.
        if (isEnabled) {
            Image(
                modifier = Modifier
                    .width(mHeight)
                    .fillMaxHeight()
                    .padding(horizontal = 8.dp)
                    .clickable(enabled = true) { onSealedStatusClick() },
                painter = painterResource(id = if (isUnsealed) R.drawable.ic_cross_x else R.drawable.ic_tick),
                contentDescription = if (isUnsealed) {
                    "Unsealed"
                } else {
                    "Sealed"
                },
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.black))
            )
        } else {
            // This blank slot has the same width as the icon it replaces, which keeps the message
            // centred.
            Spacer(
                modifier = Modifier
                    .width(mHeight)
            )
        }

        // weight(1F) gives the message all the width the two side slots leave. Long messages are
        // cut to one line with an ellipsis, and taps count only while isEnabled.
        Text(
            modifier = Modifier
                .weight(1F)
                .padding(horizontal = 8.dp)
                .clickable (enabled=isEnabled){onEventClick()},
            text = event.message,
            color = colorResource(id = R.color.black),
            textAlign = TextAlign.Center,
            fontSize = mTextSize,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // The icon's resource id comes from the event state. Tapping the icon fires the same
        // onEventClick as tapping the message.
        if (isEnabled) {
            Image(
                modifier = Modifier
                    .width(mHeight)
                    .fillMaxHeight()
                    .padding(4.dp)
                    .clickable { onEventClick() },
                painter = painterResource(id = event.icon),
                contentDescription = "Event",
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.black))
            )
        }else{
            // This blank slot mirrors the left one, so the two sides stay balanced when disabled.
            Spacer(
                modifier = Modifier
                    .width(mHeight)
            )
        }

    }

}//E: StatusBar


/**
 * Shows the enabled, sealed case: a tick on the left and the event icon on the right, both
 * tappable.
 */
@Preview
@Composable
private fun PreviewStatusBarSealed() {

    val mModifier = Modifier.fillMaxWidth()
    val mTestState = com.fenletor.android.mezzo.feature.evets.statusBar.EventState(
        icon = R.drawable.ic_event_universal,
        message = "Welcome user"
    )

    StatusBar(modifier = mModifier,
        event = mTestState,
        isUnsealed = false,
        isEnabled = true,
        onEventClick = {},
        onSealedStatusClick = {})

}//E: PreviewStatusBarSealed


/**
 * Because isEnabled is false, neither side icon is drawn, so isUnsealed = true shows no cross.
 * Only the message is visible, and it does not respond to taps.
 */
@Preview
@Composable
private fun PreviewStatusBarUnsealedDisabled() {

    val mModifier = Modifier.fillMaxWidth()
    val mTestState = com.fenletor.android.mezzo.feature.evets.statusBar.EventState(
        icon = R.drawable.ic_event_universal,
        message = "Device unsealed"
    )

    StatusBar(modifier = mModifier,
        event = mTestState,
        isUnsealed = true,
        isEnabled = false,
        onEventClick = {},
        onSealedStatusClick = {})

}//E: PreviewStatusBarUnsealedDisabled
