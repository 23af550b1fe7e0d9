package com.fenletor.android.mezzo.scenes.element

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Carries an action with a duration to the duration screens; the subclass tells which kind of
 * duration (simple, with a value after it, with a colour after it) it has.
 */
sealed class DurationActionWrap : Parcelable {
    abstract val action: DurationAction<*>
}

@Parcelize
data class SimpleDurationActionWrap(override val action: MezzoLightColourSceneAction) : DurationActionWrap()

@Parcelize
data class ValueDurationActionWrap(override val action: MezzoLightsSceneAction) : DurationActionWrap()

@Parcelize
data class ColorDurationActionWrap(override val action: ColorSceneAction) : DurationActionWrap()

@Parcelize
data class BinarySwitchDurationActionWrap(override val action: BinarySwitchSceneAction) : DurationActionWrap()

@Parcelize
data class ToggleDurationActionWrap(override val action: ZWaveToggleSceneAction) : DurationActionWrap()

@Parcelize
data class MultilevelSwitchDurationActionWrap(override val action: MultilevelSwitchSceneAction) : DurationActionWrap()

@Parcelize
data class DoorLockDurationActionWrap(override val action: DoorLockSceneAction) : DurationActionWrap()

@Parcelize
data class VirtualSwitchDurationActionWrap(override val action: VirtualSwitchSceneAction) : DurationActionWrap()
