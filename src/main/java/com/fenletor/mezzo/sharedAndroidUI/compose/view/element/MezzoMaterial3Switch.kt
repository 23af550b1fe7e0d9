/*
 * Draws a 62×30 dp pill-shaped toggle: a rounded track, with either a sliding circular thumb or,
 * while inProgress is set, three bouncing dots. Taps on the outer box are reported to the listener
 * as the negated current value. The switch never flips itself, so the caller must pass the new
 * state back through isChecked. Thumb movement and dimming animate over 150 ms whenever their
 * targets change, and input is dropped while disabled or in progress.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view.element

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimary
import com.fenletor.mezzo.sharedAndroidUI.compose.colorSecondary

@Composable
fun MezzoSwitch(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    inProgress: Boolean = false,
    onCheckedClickListener: (checked: Boolean) -> Unit,
    enabled: Boolean = true,
    checkedTrackColor: Color = colorPrimary,
    uncheckedTrackColor: Color = colorSecondary,
    checkedThumbColor: Color = Color.White,
    uncheckedThumbColor: Color = Color(0xFF9E9E9E)
) {
    // Размеры thumb, отступы, радиусы
    val thumbSize = 26.dp
    // Offset is measured from the box center: 62 dp track minus 26 dp thumb leaves 18 dp per side,
    // so ±16 dp keeps a 2 dp gap from each end.
    val thumbOffset = if (isChecked) 16.dp else -16.dp

    // The target is the constant 26 dp, so this value stays at 26 dp.
    val thumbSizeAnim by animateDpAsState(
        targetValue = thumbSize,
        animationSpec = tween(durationMillis = 150),
        label = "thumbSize"
    )
    val thumbOffsetAnimated by animateDpAsState(
        targetValue = thumbOffset,
        animationSpec = tween(durationMillis = 150),
        label = "thumbOffset"
    )
    // This half alpha when non-interactive is applied to the track, thumb and loader dots alike.
    val alpha by animateFloatAsState(
        targetValue = if (enabled && !inProgress) 1f else 0.5f,
        animationSpec = tween(150),
        label = "trackAlpha"
    )

    val interactive = enabled && !inProgress
    // These state holders let the long-lived gesture coroutine read the latest isChecked and
    // listener without restarting pointer input on each recomposition.
    val currentChecked = rememberUpdatedState(isChecked)
    val currentClick = rememberUpdatedState(onCheckedClickListener)
    // The holders keep their identity across recompositions, so in practice only a change of
    // interactive rebuilds the handler; when it is false no detector is installed and taps are
    // ignored.
    val pointerHandler = remember(interactive, currentClick, currentChecked) {
        PointerInputEventHandler {
            if (interactive) {
                detectTapGestures {
                    // Sends the requested value, e.g. a tap on a checked switch calls the listener
                    // with false.
                    currentClick.value.invoke(!currentChecked.value)
                }
            }
        }
    }

    Box(
        modifier = modifier
            .width(62.dp)
            .height(30.dp)
            .pointerInput(interactive, pointerHandler),
        contentAlignment = Alignment.Center
    ) {
        // xor swaps the colors while in progress, e.g. isChecked=true with inProgress=true paints
        // uncheckedTrackColor, and isChecked=false with inProgress=true paints checkedTrackColor.
        val trackColor = if (isChecked xor inProgress) checkedTrackColor else uncheckedTrackColor

        // Основной трек
        Canvas(modifier = Modifier.width(62.dp).height(30.dp)) {
            drawRoundRect(
                color = trackColor.copy(alpha = alpha),
                topLeft = Offset.Zero,
                size = Size(width = 62.dp.toPx(), height = 30.dp.toPx()),
                cornerRadius = CornerRadius(30.dp.toPx() / 2)
            )
        }

        // While in progress the thumb is not drawn at all, and only the loader sits on the track.
        if (inProgress) {
            // BouncingDotsLoader
            BouncingDotsLoader(
                dotColor = uncheckedThumbColor.copy(alpha = alpha)
            )
        } else {
            // Thumb
            Box(
                modifier = Modifier
                    .offset(x = thumbOffsetAnimated, y = 0.dp)
                    .size(thumbSizeAnim),
                contentAlignment = Alignment.Center
            ) {
                Canvas(modifier = Modifier.size(thumbSizeAnim)) {
                    val thumbColor = if (isChecked) checkedThumbColor else uncheckedThumbColor
                    // The radius comes from the animated size, and the center at (radius, radius)
                    // fills the canvas.
                    val radius = thumbSizeAnim.toPx() / 2
                    drawCircle(
                        color = thumbColor.copy(alpha = alpha),
                        radius = radius,
                        center = Offset(x = radius, y = radius)
                    )
                }
            }
        }
    }
}

// Простая анимация из пульсирующих точек (bouncing loader)
@Composable
private fun BouncingDotsLoader(
    dotColor: Color, dotSize: Float = 16f, spacing: Float = 1f
) {
    // One infinite transition drives all three dots, each rising 8 px and returning over 400 ms,
    // with start delays of 0, 133 and 266 ms.
    val transition = rememberInfiniteTransition(label = "bouncing")

    val offset1 by transition.animateFloat(
        initialValue = 0f,
        targetValue = -8f,
        animationSpec = infiniteRepeatable(animation = tween(400, delayMillis = 0), repeatMode = RepeatMode.Reverse),
        label = "dot1"
    )
    val offset2 by transition.animateFloat(
        initialValue = 0f,
        targetValue = -8f,
        animationSpec = infiniteRepeatable(animation = tween(400, delayMillis = 133), repeatMode = RepeatMode.Reverse),
        label = "dot2"
    )
    val offset3 by transition.animateFloat(
        initialValue = 0f,
        targetValue = -8f,
        animationSpec = infiniteRepeatable(animation = tween(400, delayMillis = 266), repeatMode = RepeatMode.Reverse),
        label = "dot3"
    )

    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The canvas is dotSize in dp but the radius is dotSize in px, and the center is fixed at
        // (16 px, 16 px + offset) whatever dotSize is; with defaults that is a 16 px-radius
        // circle.
        Canvas(modifier = Modifier.size(dotSize.dp)) {
            drawCircle(
                color = dotColor,
                radius = dotSize,
                center = Offset(x = 16f, y = 16f + offset1)
            )
        }
        Canvas(modifier = Modifier.size(dotSize.dp)) {
            drawCircle(
                color = dotColor,
                radius = dotSize,
                center = Offset(x = 16f, y = 16f + offset2)
            )
        }
        Canvas(modifier = Modifier.size(dotSize.dp)) {
            drawCircle(
                color = dotColor,
                radius = dotSize,
                center = Offset(x = 16f, y = 16f + offset3)
            )
        }
    }
}

/**
 * Preview of a checked switch with default colors inside MezzoTheme(true).
 */
@Preview
@Composable
private fun MezzoMaterial3SwitchPreview() {
    MezzoTheme(true) {
        MezzoSwitch(isChecked = true, onCheckedClickListener = {})
    }
}
