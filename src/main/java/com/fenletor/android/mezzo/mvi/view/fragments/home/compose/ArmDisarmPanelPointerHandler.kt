package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The thumb's drag handling: while enabled and not in progress, the thumb follows the finger up to
 * [bias] pixels either way. Let go at the left end it arms (onArmChange(true)), at the right end it
 * disarms (onArmChange(false)); either way it springs back to the centre.
 */
internal fun ArmDisarmPanelPointerHandler(
    isEnabled: Boolean,
    isProgress: Boolean,
    coroutineScope: CoroutineScope,
    isTouched: MutableState<Boolean>,
    thumbOffset: Animatable<Float, AnimationVector1D>,
    bias: Float,
    onArmChange: (Boolean) -> Unit,
): suspend PointerInputScope.() -> Unit = {
    if (isEnabled && !isProgress) {
        fun release() {
            isTouched.value = false
            val offset = thumbOffset.value
            if (offset <= -bias) onArmChange(true) else if (offset >= bias) onArmChange(false)
            coroutineScope.launch { thumbOffset.animateTo(0f) }
        }
        detectHorizontalDragGestures(
            onDragStart = { isTouched.value = true },
            onDragEnd = { release() },
            onDragCancel = { release() },
        ) { change, dragAmount ->
            change.consume()
            coroutineScope.launch {
                thumbOffset.snapTo((thumbOffset.value + dragAmount).coerceIn(-bias, bias))
            }
        }
    }
}
