/*
 * Holds the navigation actions leaving the condition type screen. Each private data class pairs an
 * action id from R.id with the values its target screen needs, and puts them into a Bundle on each
 * read of arguments. The companion functions are the only way to build them, and they return plain
 * NavDirections. The private constructor keeps this class from being created. toInfo takes no
 * arguments, so it uses ActionOnlyNavDirections.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimer
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectDeviceDelegate

/**
 * The navigation actions that leave ConditionTypeFragment, as the Safe Args plugin generates them.
 */
class ConditionTypeFragmentDirections private constructor() {
  /**
   * Puts sceneBuilder and operand in the bundle, and AnotherSceneSelectionFragment reads operand
   * from it.
   */
  private data class ToAnotherSceneSelection(
    val sceneBuilder: SceneBuilder,
    val operand: Operand,
  ) : NavDirections {
    override val actionId: Int = R.id.toAnotherSceneSelection

    /**
     * A new Bundle is built on every read.
     */
    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder, "operand" to operand)
  }

  /**
   * Carries only the delegate, which holds what condition creation needs.
   */
  private data class ToConditionCreation(
    val delegate: IConditionDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toConditionCreation

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  /**
   * Carries only the delegate for device selection.
   */
  private data class ToDeviceSelection(
    val delegate: SelectDeviceDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toDeviceSelection

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  /**
   * Puts sceneBuilder and operand in the bundle for geofence selection.
   */
  private data class ToGeofenceSelection(
    val sceneBuilder: SceneBuilder,
    val operand: Operand,
  ) : NavDirections {
    override val actionId: Int = R.id.toGeofenceSelection

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder, "operand" to operand)
  }

  /**
   * Puts operand and sceneBuilder in the bundle for time type selection.
   */
  private data class ToTimeTypeSelection(
    val operand: Operand,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toTimeTypeSelection

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Uses the same keys, timers, sceneFlow and sceneBuilder, as ActionTypeFragment's bundle for
   * R.id.toTimerList, but with a ConditionSceneFlow.
   */
  private data class ToTimerList(
    val timers: Array<out SceneTimer>,
    val sceneFlow: ConditionSceneFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toTimerList

    override val arguments: Bundle
      get() = bundleOf("timers" to timers, "sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Puts the flow and builder in the bundle for virtual switch selection.
   */
  private data class ToVirtualSwitchSelection(
    val sceneFlow: ConditionSceneFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toVirtualSwitchSelection

    override val arguments: Bundle
      get() = bundleOf("sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * One factory per action. Each returns NavDirections, so callers never see the private classes.
   */
  companion object {
    fun toAnotherSceneSelection(sceneBuilder: SceneBuilder, operand: Operand): NavDirections =
        ToAnotherSceneSelection(sceneBuilder, operand)

    fun toConditionCreation(delegate: IConditionDelegate): NavDirections =
        ToConditionCreation(delegate)

    fun toDeviceSelection(delegate: SelectDeviceDelegate): NavDirections =
        ToDeviceSelection(delegate)

    fun toGeofenceSelection(sceneBuilder: SceneBuilder, operand: Operand): NavDirections =
        ToGeofenceSelection(sceneBuilder, operand)

    /**
     * The info screen needs no arguments, so only the action id is sent.
     */
    fun toInfo(): NavDirections = ActionOnlyNavDirections(R.id.toInfo)

    fun toTimeTypeSelection(operand: Operand, sceneBuilder: SceneBuilder): NavDirections =
        ToTimeTypeSelection(operand, sceneBuilder)

    /**
     * The timers are passed on in the order the caller gives them.
     */
    fun toTimerList(timers: Array<out SceneTimer>, sceneFlow: ConditionSceneFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToTimerList(timers, sceneFlow, sceneBuilder)

    fun toVirtualSwitchSelection(sceneFlow: ConditionSceneFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToVirtualSwitchSelection(sceneFlow, sceneBuilder)
  }
}
