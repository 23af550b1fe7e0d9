/*
 * Lists every navigation action that leaves the action creation screen. Each destination is a
 * private data class that pairs a fixed action id from R.id with a Bundle built from its fields on
 * each read. Callers get these classes only through the companion's factory functions, typed as
 * NavDirections. All but toDeviceSelection pass the scene builder along, so the scene being built
 * travels from screen to screen.
 */
package com.fenletor.android.mezzo.scenes.screens.create.action

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.DurationActionWrap
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneFlow
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectDeviceDelegate

/**
 * The navigation actions that leave CreateActionFragment, as the Safe Args plugin generates them.
 */
class CreateActionFragmentDirections private constructor() {
  /**
   * Carries only the scene builder, under the key sceneBuilder.
   */
  private data class ToActionType(
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toActionType

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder)
  }

  /**
   * Stores the flow under the key flow, the same key that StateTypeFragment fills from its
   * sceneFlow argument before SelectCapabilityFragment's onCreate runs.
   */
  private data class ToCapabilitySelection(
    val flow: SceneFlow,
    val device: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toCapabilitySelection

    override val arguments: Bundle
      get() = bundleOf("flow" to flow, "device" to device, "sceneBuilder" to sceneBuilder)
  }

  /**
   * colorFlow is one of the sealed ColorFlow cases: ZWave.Default for a device, or a Duration case
   * for an existing colour switch or room and group action.
   */
  private data class ToColorTypeSelection(
    val colorFlow: ColorFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toColorTypeSelection

    override val arguments: Bundle
      get() = bundleOf("colorFlow" to colorFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * The only direction without a scene builder: the delegate is its whole argument.
   */
  private data class ToDeviceSelection(
    val delegate: SelectDeviceDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toDeviceSelection

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  /**
   * Uses the same argument pair and keys that AdjustDurationFragmentArgs reads, actionWrap and
   * sceneBuilder.
   */
  private data class ToDuration(
    val actionWrap: DurationActionWrap,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toDuration

    override val arguments: Bundle
      get() = bundleOf("actionWrap" to actionWrap, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Like ToActionType, this carries only the scene builder.
   */
  private data class ToReview(
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toReview

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder)
  }

  private data class ToRoomGroupActionTypeSelection(
    val roomGroup: SceneRoomGroup,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toRoomGroupActionTypeSelection

    override val arguments: Bundle
      get() = bundleOf("roomGroup" to roomGroup, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Accepts an array of any Parcelable states, for example an On and an Off condition for one
   * device, and stores it whole under states.
   */
  private data class ToStateSelection(
    val states: Array<out Parcelable>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toStateSelection

    override val arguments: Bundle
      get() = bundleOf("states" to states, "sceneBuilder" to sceneBuilder)
  }

  /**
   * The timer number goes in as an Int under timerNumber, the key TimerActionOptionsFragment reads
   * to build its Start and Stop actions.
   */
  private data class ToTimerActionOptions(
    val timerNumber: Int,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toTimerActionOptions

    override val arguments: Bundle
      get() = bundleOf("timerNumber" to timerNumber, "sceneBuilder" to sceneBuilder)
  }

  private data class ToWebActionTypeFragment(
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toWebActionTypeFragment

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder)
  }

  /**
   * Each factory only wraps its parameters in the matching class. No argument is checked, so a
   * wrong value shows up only when the destination reads its Bundle.
   */
  companion object {
    fun toActionType(sceneBuilder: SceneBuilder): NavDirections =
        ToActionType(sceneBuilder)

    fun toCapabilitySelection(flow: SceneFlow, device: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToCapabilitySelection(flow, device, sceneBuilder)

    fun toColorTypeSelection(colorFlow: ColorFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToColorTypeSelection(colorFlow, sceneBuilder)

    fun toDeviceSelection(delegate: SelectDeviceDelegate): NavDirections =
        ToDeviceSelection(delegate)

    fun toDuration(actionWrap: DurationActionWrap, sceneBuilder: SceneBuilder): NavDirections =
        ToDuration(actionWrap, sceneBuilder)

    fun toReview(sceneBuilder: SceneBuilder): NavDirections =
        ToReview(sceneBuilder)

    fun toRoomGroupActionTypeSelection(roomGroup: SceneRoomGroup, sceneBuilder: SceneBuilder): NavDirections =
        ToRoomGroupActionTypeSelection(roomGroup, sceneBuilder)

    fun toStateSelection(states: Array<out Parcelable>, sceneBuilder: SceneBuilder): NavDirections =
        ToStateSelection(states, sceneBuilder)

    fun toTimerActionOptions(timerNumber: Int, sceneBuilder: SceneBuilder): NavDirections =
        ToTimerActionOptions(timerNumber, sceneBuilder)

    fun toWebActionTypeFragment(sceneBuilder: SceneBuilder): NavDirections =
        ToWebActionTypeFragment(sceneBuilder)
  }
}
