/*
 * Draws a 64dp-high list row with an optional leading icon, a one-line title, an optional one-line
 * description, an optional trailing arrow and an optional bottom divider. When the row is
 * disabled, its colors switch to DisabledItemColor and click handling is dropped. The other two
 * overloads both delegate to the first one. One maps showArrow to isArrowVisible. The other wraps
 * the row in a Column with an optional top divider and passes description as the title and
 * valueText as the subtitle. Two previews render the same row in the dark and light MezzoTheme.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenletor.mezzo.sharedAndroidUI.R
import com.fenletor.mezzo.sharedAndroidUI.compose.DisabledItemColor
import com.fenletor.mezzo.sharedAndroidUI.compose.IconColor
import com.fenletor.mezzo.sharedAndroidUI.compose.LineDividerColor
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.TextColor
import com.fenletor.mezzo.sharedAndroidUI.compose.TextDescriptionColor

@Composable
fun MezzoItemView(
    title: String,
    description: String? = null,
    iconResId: Int? = null,
    onClick: (() -> Unit)? = null,
    isArrowVisible: Boolean = false,
    isDividerVisible: Boolean = false,
    isEnabled: Boolean = true,
) {
    // The click handler and ripple are attached only when onClick is set and the row is enabled,
    // so a disabled row never reacts to taps even if it has a handler. remember keeps one
    // interaction source across recompositions.
    val modifier = if (onClick != null && isEnabled) {
        Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
    } else {
        Modifier
            .fillMaxWidth()
            .height(64.dp)
    }

    // Only the title and the icons turn gray when disabled; the description keeps
    // TextDescriptionColor either way.
    val textColor = if (isEnabled) {
        TextColor
    } else {
        DisabledItemColor
    }
    val iconColor = if (isEnabled) {
        IconColor
    } else {
        DisabledItemColor
    }
    // One dp less when the divider takes the last line of the item
    val itemHeight = if (isDividerVisible) {
        // The 63dp row plus the 1dp divider box fill the outer 64dp column exactly; without the
        // divider the row takes the whole 64dp.
        63.dp
    } else {
        64.dp
    }

    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding is applied after size, so the 8dp start inset comes out of the 42dp box
            // instead of being added to it. With no icon, the text starts right after its own 8dp
            // padding.
            if (iconResId != null) {
                Icon(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(42.dp)
                        .padding(start = 8.dp),
                    tint = iconColor
                )
            }

            // weight(1f) gives the text column all the width left between the icon and the arrow,
            // so a long title is ellipsized rather than pushing the arrow off the row.
            Column(
                modifier = Modifier
                    .height(itemHeight)
                    .weight(1f)
                    .padding(start = 8.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    color = textColor,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // With a null description, only the title is shown, centered vertically by
                // Arrangement.Center. Otherwise the two lines are separated by a 1dp spacer.
                if (description != null) {
                    Spacer(modifier = Modifier.size(1.dp))
                    Text(
                        text = description,
                        color = TextDescriptionColor,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // The 20dp end padding is taken from inside the 28dp square, so the gap at the row's
            // end stays within the arrow's footprint.
            if (isArrowVisible) {
                Icon(
                    painter = painterResource(R.drawable.right_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .aspectRatio(1f)
                        .padding(end = 20.dp),
                    tint = iconColor
                )
            }
        }
        // The divider is drawn below the Row inside the same outer column, matching the reduced
        // itemHeight.
        if (isDividerVisible) {
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(LineDividerColor)
            )
        }
    }
}

/** A navigation row: [showArrow] draws the arrow at its end. */
@Composable
fun MezzoItemView(
    title: String,
    iconRes: Int,
    onClick: (() -> Unit)?,
    showArrow: Boolean,
    isEnabled: Boolean = true,
) = MezzoItemView(title = title, iconResId = iconRes, onClick = onClick, isArrowVisible = showArrow, isEnabled = isEnabled)

/**
 * A row labelled by [description], with an optional [valueText] under it and a divider line above
 * it when [showTopDivider].
 */
@Composable
fun MezzoItemView(
    iconResId: Int,
    description: String,
    valueText: String? = null,
    onClick: (() -> Unit)? = null,
    showTopDivider: Boolean = false,
) {
    // The top divider adds 1dp above the inner 64dp row, so with showTopDivider this item measures
    // 65dp. The inner row always has no bottom divider and no arrow, and stays enabled.
    Column {
        if (showTopDivider) {
            Box(modifier = Modifier.height(1.dp).fillMaxWidth().background(LineDividerColor))
        }
        // The label goes into the title slot and valueText becomes the smaller second line.
        MezzoItemView(title = description, description = valueText, iconResId = iconResId, onClick = onClick)
    }
}

@Preview
@Composable
private fun MezzoItemViewDarkPreview() {
    // Shows the dark theme with icon, description and divider all turned on, so the disabled
    // colors and the arrow are not shown here.
    MezzoTheme(darkTheme = true) {
        MezzoItemView(
            title = "Mezzo Item",
            description = "Description of Mezzo Item",
            iconResId = R.drawable.ic_close,
            isDividerVisible = true
        )
    }
}

@Preview
@Composable
private fun MezzoItemViewLightPreview() {
    // Same content as the dark preview, for comparing colors in the light theme.
    MezzoTheme(darkTheme = false) {
        MezzoItemView(
            title = "Mezzo Item",
            description = "Description of Mezzo Item",
            iconResId = R.drawable.ic_close,
            isDividerVisible = true
        )
    }
}
