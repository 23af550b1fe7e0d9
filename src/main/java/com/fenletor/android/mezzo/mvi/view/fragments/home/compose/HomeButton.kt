/*
 * Draws one home-screen tile: an icon that takes the spare height above a centered title, on the
 * main background. The single isEnabled flag drives the tile's clickability, the icon's alpha and
 * tint, and the title color. The two private helpers map that flag to colors, and the two previews
 * render one tile of each state.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

@Composable
fun HomeButton(
    modifier: Modifier = Modifier,
    title: UiText,
    @DrawableRes iconResId: Int,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    // The dimension resource is in dp. Converting it with toSp inside the current Density scope
    // divides out the font scale, so the title keeps the dimen's physical size whatever the user's
    // font setting.
    val titleTextSize =
        with(LocalDensity.current) { dimensionResource(id = R.dimen.home_screen_item_text_size).toSp() }
    // The order of the modifiers matters. Background and clickable come before padding, so the
    // padded margin is painted and also takes taps. When isEnabled is false, clicks are ignored
    // but the tile still fills its cell.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.main_background))
            .clickable(
                enabled = isEnabled,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick,
            )
            .padding(dimensionResource(id = R.dimen.home_grid_item_padding)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With weight(1f) the image takes all the column height the title leaves over. When
        // disabled, the 0.6 alpha adds to the disabled tint color, so the icon fades more than the
        // text does.
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier
                .weight(1f)
                .padding(start = 35.dp, top = 25.dp, end = 35.dp)
                .alpha(if (isEnabled) 1f else 0.6f),
            colorFilter = ColorFilter.tint(iconColor(isEnabled)),
        )
        Text(
            modifier = Modifier.padding(top = 8.dp, bottom = 15.dp),
            text = title.asString(LocalContext.current),
            color = textColor(isEnabled),
            textAlign = TextAlign.Center,
            fontSize = titleTextSize,
        )
    }
}

/**
 * The when expression on a Boolean covers both cases, so no else branch is needed.
 */
@Composable
private fun iconColor(isEnabled: Boolean): Color {
    return when (isEnabled) {
        true -> colorResource(id = R.color.functions_enabled_color)
        false -> colorResource(id = R.color.functions_disabled_eighty_percent_transparent_color)
    }
}

/**
 * This returns the same two colors as iconColor, so the title and icon change together.
 */
@Composable
private fun textColor(isEnabled: Boolean): Color {
    return when (isEnabled) {
        true -> colorResource(id = R.color.functions_enabled_color)
        false -> colorResource(id = R.color.functions_disabled_eighty_percent_transparent_color)
    }
}

/**
 * This preview shows the enabled state, with a no-op click handler.
 */
@Preview
@Composable
private fun PreviewHomeButtonEnabled() {
    HomeButton(
        title = UiText.StringResource(R.string.btn_security),
        iconResId = R.drawable.my_security,
        isEnabled = true,
        onClick = {},
    )
}

/**
 * This preview shows the disabled state: dimmed icon, disabled text color and no click response.
 */
@Preview
@Composable
private fun PreviewHomeButtonDisabled() {
    HomeButton(
        title = UiText.StringResource(R.string.btn_security),
        iconResId = R.drawable.my_security,
        isEnabled = false,
        onClick = {},
    )
}
