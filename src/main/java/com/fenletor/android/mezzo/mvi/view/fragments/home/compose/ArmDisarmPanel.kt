/*
 * Draws a slide-style arm/disarm bar: a track split into two equally wide colored halves with
 * labels and arrows, and a square thumb centered over it that is shifted sideways by an Animatable
 * offset. Gesture handling for the thumb is handed to ArmDisarmPanelPointerHandler, which shares
 * three things with the panel: the thumb offset, an isTouched flag, and a bias scaled from the
 * measured width. The panel reads the offset when placing the thumb and dims the track while
 * isTouched is true. ThumbContent picks the thumb's images from the arm status, cycling three
 * progress frames while isProgress is true, and the previews render the panel in several status
 * combinations.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.home.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.UiArmStatus
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
     * Arm/disarm panel with slider functionality
     *
     * @param modifier Modifier for the panel layout
     * @param armState The current arm/disarm status of the system
     * @param isProgress Whether the system is in a progress state (arming/disarming)
     * @param isEnabled Whether the panel is enabled for user interaction
     * @param onArmChange Callback triggered when arm/disarm state changes
     */
@Composable
fun ArmDisarmPanel(
    modifier: Modifier = Modifier,
    armState: UiArmStatus,
    isProgress: Boolean,
    isEnabled: Boolean,
    onArmChange: (Boolean) -> Unit,
) {
    // BoxWithConstraints exposes the measured maxWidth that the bias is derived from, so the bias
    // follows the actual panel width, after padding, rather than a fixed dimension.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.home_bottom_buttons_frame_height))
            .padding(dimensionResource(id = R.dimen.separator_size)),
    ) {
        val density = LocalDensity.current
        val screenWidth = with(density) { maxWidth.toPx() }
        // The bias is 40% of the available width in pixels; for example, a 1000px wide panel gives
        // a bias of 400f. It is both passed to the handler and used as a pointerInput key, so a
        // width change restarts gesture handling with the new value.
        val bias = BIAS_PROPORTION * screenWidth
        val iconSize = dimensionResource(id = R.dimen.home_arm_thumb_size)
        val textSize = with(density) {
            dimensionResource(id = R.dimen.home_arm_buttons_text_size).toSp()
        }
        val paddingVertical = dimensionResource(id = R.dimen.padding_small)
        val paddingHorizontal = dimensionResource(id = R.dimen.padding_mid)
        // Remembered so the thumb position survives recomposition; it starts at 0f, the centered
        // resting position, because the thumb's parent Box centers it.
        val thumbOffset = remember { Animatable(initialValue = 0f) }
        val coroutineScope = rememberCoroutineScope()
        // The handler lambda reads the latest callback through this state, so a new onArmChange
        // from the caller takes effect without being a pointerInput key and without restarting an
        // ongoing gesture.
        val currentOnArmChange = rememberUpdatedState(onArmChange)
        // Shared with the pointer handler, which is the only code given write access to it here;
        // the panel only reads it to decide whether to draw the dimming overlay.
        val isTouched = remember { mutableStateOf(false) }

        // Background colors and text
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Arm All section
            Box(
                modifier = Modifier
                    .weight(weight = 1f)
                    .fillMaxHeight()
                    .background(color = colorResource(id = R.color.home_arm_button_color_2)),
                contentAlignment = Alignment.TopStart,
            ) {
                // The outer edge uses the small padding and the inner edge the mid padding; the
                // Disarm All half mirrors this, so both labels sit symmetrically around the
                // centered thumb.
                Text(
                    text = stringResource(id = R.string.home_armall_text),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = paddingVertical, end = paddingHorizontal),
                    color = colorResource(id = R.color.white),
                    fontSize = textSize,
                    textAlign = TextAlign.Start,
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrows_left),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = paddingHorizontal)
                        .size(width = 48.dp, height = 34.dp),
                )
            }
            // Disarm All section
            Box(
                modifier = Modifier
                    .weight(weight = 1f)
                    .fillMaxHeight()
                    .background(color = colorResource(id = R.color.home_disarm_button_color_2)),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrows_right),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = paddingHorizontal)
                        .size(width = 48.dp, height = 34.dp),
                )
                Text(
                    text = stringResource(id = R.string.home_disarmall_text),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(start = paddingHorizontal, end = paddingVertical),
                    color = colorResource(id = R.color.white),
                    fontSize = textSize,
                    textAlign = TextAlign.End,
                )
            }
        }

        // Declared after the Row and before the thumb, so the overlay covers both colored halves
        // but is drawn beneath the thumb, which stays fully visible while touched.
        if (isTouched.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(alpha = 0.5f)
                    .background(color = colorResource(id = R.color.translucent)),
            )
        }

        // A separate full-size Box centers the thumb, so an offset of 0 means the middle of the
        // bar and positive or negative offsets move it toward the disarm or arm side.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Every status other than Disarmed, including any single-area or perimeter arming, is
            // announced as the disarm slider.
            val description =
                if (armState != UiArmStatus.Disarmed) "Disarm slider" else "Arm slider"
            // The pointerInput keys include isEnabled, isProgress and bias, so a change in any
            // restarts the gesture handling with the new values.
            Box(
                modifier = Modifier
                    .size(size = iconSize)
                    .offset {
                        // Reading thumbOffset.value inside the offset lambda defers the read to
                        // the placement phase, so animating the offset re-places the thumb without
                        // recomposing the panel; the float is rounded to whole pixels.
                        IntOffset(
                            x = thumbOffset.value.roundToInt(),
                            y = 0,
                        )
                    }
                    .semantics { contentDescription = description }
                    .pointerInput(
                        isEnabled,
                        isProgress,
                        bias,
                        block = ArmDisarmPanelPointerHandler(
                            isEnabled = isEnabled,
                            isProgress = isProgress,
                            coroutineScope = coroutineScope,
                            isTouched = isTouched,
                            thumbOffset = thumbOffset,
                            bias = bias,
                            onArmChange = { currentOnArmChange.value(it) },
                        ),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The thumb shows the status images or progress frames only; its position is
                // controlled entirely by the offset above.
                ThumbContent(armState = armState, isProgress = isProgress)
            }
        }
    }
}

@Composable
private fun ThumbContent(
    armState: UiArmStatus,
    isProgress: Boolean,
) {
    // Only Disarmed counts as disarmed; the four armed variants all share the red background and
    // the disarm progress frames.
    val isDisarmed = armState == UiArmStatus.Disarmed
    if (isProgress) {
        // When armed, the progress frames are the disarm set, since the next action from an armed
        // state is disarming; when disarmed, the arm set is used. Both lists hold three frames.
        val progressDrawables: List<Int> = if (!isDisarmed) {
            listOf(
                R.drawable.ic_disarm_progress_first,
                R.drawable.ic_disarm_progress_second,
                R.drawable.ic_disarm_progress_third,
            )
        } else {
            listOf(
                R.drawable.ic_arm_progress_first,
                R.drawable.ic_arm_progress_second,
                R.drawable.ic_arm_progress_third,
            )
        }
        // The frame index is remembered only while the progress branch is in composition; leaving
        // and re-entering that branch starts again at frame 0.
        val currentIndex = remember { mutableIntStateOf(0) }
        // Keyed on the armed side, so a switch between armed and disarmed while in progress
        // restarts the timing. The index is not reset then, which stays in range because both
        // lists have the same size. The effect is cancelled when isProgress turns false and this
        // branch leaves composition.
        LaunchedEffect(!isDisarmed) {
            delay(timeMillis = PROGRESS_FRAME_DURATION_MS)
            while (true) {
                // Frames advance 0, 1, 2, 0 and so on, each shown for 300 ms, so a full cycle
                // lasts 900 ms. The first delay keeps frame 0 on screen for a full frame before
                // the first step.
                currentIndex.intValue = (currentIndex.intValue + 1) % progressDrawables.size
                delay(timeMillis = PROGRESS_FRAME_DURATION_MS)
            }
        }
        Image(
            painter = painterResource(id = progressDrawables[currentIndex.intValue]),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    } else {
        val backgroundResource: Int
        val armedIconResource: Int
        // Red marks every armed state and green marks disarmed, so the background color shows the
        // current state while the small icon tells which area is armed.
        if (!isDisarmed) {
            backgroundResource = R.drawable.arm_red_background
        } else {
            backgroundResource = R.drawable.arm_green_background
        }
        // armedIconResource is a val assigned only inside this when, so the when must give a
        // branch for every UiArmStatus value for the Image below to compile.
        when (armState) {
            UiArmStatus.AreaOneArmed -> {
                armedIconResource = R.drawable.arm_icon_white_area1_armed
            }

            UiArmStatus.AreaTwoArmed -> {
                armedIconResource = R.drawable.arm_icon_white_area2_armed
            }

            UiArmStatus.PerimeterArmed -> {
                armedIconResource = R.drawable.arm_icon_white_perimeter_armed
            }

            UiArmStatus.AllArmed -> {
                armedIconResource = R.drawable.arm_icon_white_all_armed
            }

            UiArmStatus.Disarmed -> {
                armedIconResource = R.drawable.arm_icon_white_disarmed
            }
        }
        Image(
            painter = painterResource(id = backgroundResource),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
        // The status icon is drawn at a fixed 28dp on top of the full-size background, centered by
        // the thumb Box's content alignment.
        Image(
            painter = painterResource(id = armedIconResource),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
        )
    }
}

@Composable
@Preview
private fun PreviewArmDisarmPanelDisarmed() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.Disarmed,
        isProgress = false,
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelArmed() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.AllArmed,
        isProgress = false,
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelArmProgress() {
    // A Disarmed status with isProgress true selects the arm frame set, which is why this preview
    // shows arm progress; the next preview uses AllArmed to show the disarm frames.
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.Disarmed,
        isProgress = true, // Arm progress
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelDisarmProgress() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.AllArmed,
        isProgress = true, // Disarm progress
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelAreaOneArmed() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.AreaOneArmed,
        isProgress = false,
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelAreaTwoArmed() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.AreaTwoArmed,
        isProgress = false,
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelPerimeterArmed() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.PerimeterArmed,
        isProgress = false,
        isEnabled = true,
        onArmChange = {},
    )
}

@Composable
@Preview
private fun PreviewArmDisarmPanelDisabled() {
    ArmDisarmPanel(
        modifier = Modifier.fillMaxWidth(),
        armState = UiArmStatus.Disarmed,
        isProgress = false,
        isEnabled = false,
        onArmChange = {},
    )
}

/**
 * Fraction of the measured panel width that becomes the bias handed to the pointer handler,
 * recomputed on every composition from maxWidth.
 */
private const val BIAS_PROPORTION = 0.4f

// Animation frame duration (in milliseconds)
private const val PROGRESS_FRAME_DURATION_MS = 300L

private const val ANIMATION_DURATION = 200
