/*
 * Draws a rounded placeholder box filled with a three-colour gradient that slides horizontally on
 * an endless 1200 ms loop. An infinite transition yields a progress value, the box's measured
 * pixel width turns it into gradient endpoints, and onSizeChanged feeds that width back into state
 * for later frames.
 */
package com.fenletor.mezzo.sharedAndroidUI.compose.view.element

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.colorPrimaryDark
import com.fenletor.mezzo.sharedAndroidUI.compose.lineDividerColor

@Composable
fun SkeletonBox(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp,
    baseColor: Color = colorPrimaryDark,
    shimmerColor: Color = lineDividerColor,
) {
    // Holds the last measured pixel size; until the first layout reports it, width is 0 and every
    // gradient offset is 0.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Restart mode jumps straight from 1 back to -1, so the sweep always runs left to right.
    val transition = rememberInfiniteTransition(label = "shimmer")
    val shimmerProgress by transition.animateFloat(
        initialValue = -1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerProgress"
    )

    // Sweep a gradient band one box-width wide from left of the box to right of it
    val width = size.width.toFloat()
    // Example with width 200: progress -1 gives -600, 0 gives -200 and 1 gives 200, so the band
    // overlaps the box only while progress is between 0 and 1, and the gradient's clamped
    // base-colour ends fill it otherwise.
    val shimmerOffset = -width + (2 * width * shimmerProgress)
    val start = Offset(shimmerOffset, 0f)
    val end = Offset(shimmerOffset + width, 0f)

    val shimmerBrush = Brush.linearGradient(
        colors = listOf(baseColor, shimmerColor, baseColor),
        start = start,
        end = end
    )

    // Writing size from onSizeChanged triggers a recomposition, so the brush is rebuilt with the
    // real width.
    Box(
        modifier = modifier
            .onSizeChanged { size = it }
            .background(
                brush = shimmerBrush,
                shape = RoundedCornerShape(cornerRadius)
            )
    )
}

@Preview(name = "Skeleton Box", showBackground = true)
@Composable
private fun SkeletonBoxPreview() {
    MezzoTheme(darkTheme = true) {
        SkeletonBox(
            modifier = Modifier
                .padding(16.dp)
                .size(width = 220.dp, height = 80.dp)
        )
    }
}
