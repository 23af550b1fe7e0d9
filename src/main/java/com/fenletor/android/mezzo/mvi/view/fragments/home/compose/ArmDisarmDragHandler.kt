/*
 * Moves a thumb horizontally with the user's drag and reports an arm/disarm choice when it is
 * released far enough from centre. Each drag delta is added to the shared thumbOffset, and
 * isDragging marks the drag for observers. On release the offset is checked against allowedOffset,
 * then the thumb animates back to zero.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class ArmDisarmDragHandler(
    private val isEnabled: Boolean,
    private val isProgress: Boolean,
    private val scope: CoroutineScope,
    private val isDragging: MutableState<Boolean>,
    private val thumbOffset: Animatable<Float, AnimationVector1D>,
    private val allowedOffset: Float,
    private val onArmChange: (Boolean) -> Unit
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // When the handler is disabled or in progress, invoke returns at once and no drag is
        // detected.
        if (isEnabled && !isProgress) {
            detectHorizontalDragGestures(
                onDragStart = {
                    isDragging.value = true
                    scope.launch {
                        // snapTo stops any return animation still running, so the thumb stays
                        // where the finger caught it.
                        thumbOffset.snapTo(thumbOffset.value)
                    }
                },
                onDragEnd = {
                    scope.launch {
                        // Dragged past the threshold: report the direction (left = true)
                        if (abs(thumbOffset.value) > allowedOffset) {
                            // With allowedOffset 100, an offset of -130 reports true, 130 reports
                            // false, and exactly 100 reports nothing.
                            onArmChange(thumbOffset.value < 0)
                        }
                        isDragging.value = false
                        thumbOffset.animateTo(0f, tween(200))
                    }
                },
                onDragCancel = {
                    scope.launch {
                        // A cancelled drag only resets the thumb and never calls onArmChange.
                        isDragging.value = false
                        thumbOffset.animateTo(0f, tween(200))
                    }
                },
                onHorizontalDrag = { _, dragAmount ->
                    scope.launch {
                        // The offset is not clamped, so the thumb can be dragged past
                        // allowedOffset.
                        thumbOffset.snapTo(thumbOffset.value + dragAmount)
                    }
                }
            )
        }
    }
}
