/*
 * Draws one row of a drag-to-reorder scene list and turns drags on its handle icon into start,
 * vertical-delta and end callbacks. The row keeps no drag state of its own. The caller owns
 * isDragging and offsetY, updates them from the callbacks, and passes them back in. The row then
 * shows that state by shifting, fading and casting a shadow. The previews cover a resting row, a
 * dragged row and a long name.
 */
package com.fenletor.android.mezzo.scenes.sorting.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.compose.mainBackgroundColor
import com.fenletor.mezzo.sharedAndroidUI.compose.textColor

@Composable
fun SceneSortingItem(
    scene: SortedScene,
    isDragging: Boolean,
    offsetY: Float,
    onDragStart: () -> Unit,
    onDrag: (Float) -> Unit,
    onDragEnd: () -> Unit,
) {
    // The background comes after graphicsLayer in the chain, so it is drawn inside the layer and
    // moves and fades with the row instead of staying behind.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // This is a draw-time translation in pixels, so the row's layout slot does not
                    // change and neighbouring rows are not re-measured; for example, offsetY 5f
                    // draws the row 5 px lower.
                    translationY = offsetY
                    alpha = if (isDragging) 0.7f else 1.0f
                    shadowElevation = if (isDragging) 8f else 0f
                }.background(mainBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 14.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The weight gives the name all width the handle does not use, so the 40dp icon stays
            // at the right edge; the text has no line limit.
            Text(
                text = scene.name,
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 16.sp,
            )
            // Because padding follows size, the 6dp inset comes out of the 40dp box and leaves
            // 28dp for the drawable. Drags are only detected on this icon, so touches on the name
            // do not start a reorder.
            Image(
                modifier =
                    Modifier
                        .size(40.dp)
                        .padding(6.dp)
                        .pointerInput(Unit) {
                            // A cancel is reported as onDragEnd, so every start is followed by an
                            // end and the caller can clear its drag state. Each move is consumed
                            // so that enclosing gesture handlers do not act on it too. Only
                            // dragAmount.y, the pixel change since the previous event, is passed
                            // on, so the caller must add the deltas up to get offsetY.
                            detectDragGestures(
                                onDragStart = { _ ->
                                    onDragStart()
                                },
                                onDragEnd = {
                                    onDragEnd()
                                },
                                onDragCancel = {
                                    onDragEnd()
                                },
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    onDrag(dragAmount.y)
                                },
                            )
                        },
                painter = painterResource(R.drawable.icon_sort_automation),
                contentDescription = null,
            )
        }
        // The 1dp divider belongs to the same Column, so it moves with the row while it is being
        // dragged.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF424242),
            thickness = 1.dp,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun SceneSortingItemPreview() {
    MezzoTheme(true) {
        SceneSortingItem(
            scene = SortedScene(
                id = 1,
                name = "Scene 1",
                order = 0,
            ),
            isDragging = false,
            offsetY = 0f,
            onDragStart = {},
            onDrag = {},
            onDragEnd = {},
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun SceneSortingItemDraggingPreview() {
    // With isDragging true and offsetY 5f, this shows the dragged look: 0.7 alpha, an 8-pixel
    // shadow and a 5-pixel downward shift.
    MezzoTheme(true) {
        SceneSortingItem(
            scene = SortedScene(
                id = 2,
                name = "Scene 2",
                order = 1,
            ),
            isDragging = true,
            offsetY = 5f,
            onDragStart = {},
            onDrag = {},
            onDragEnd = {},
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun SceneSortingItemLongNamePreview() {
    // This name is longer than the row width, so the preview shows how the weighted text behaves
    // next to the handle.
    MezzoTheme(true) {
        SceneSortingItem(
            scene = SortedScene(
                id = 3,
                name = "Scene with very long name that might wrap",
                order = 2,
            ),
            isDragging = false,
            offsetY = 0f,
            onDragStart = {},
            onDrag = {},
            onDragEnd = {},
        )
    }
}
