/*
 * Builds the NavDirections for each action that leaves the retriggering timer review screen. A
 * caller passes a companion factory's result to NavController.navigate, which looks up actionId
 * among the current destination's actions and hands the arguments bundle to the target. Each
 * private class keeps its arguments as fields and writes them under fixed keys that the target
 * must read.
 */
package com.fenletor.android.mezzo.scenes.screens.timers

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.RealDevice
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate

/**
 * The navigation actions that leave RetriggeringTimerReviewFragment, as the Safe Args plugin generates them.
 */
class RetriggeringTimerReviewFragmentDirections private constructor() {
  private data class ToConditionCreation(
    val delegate: IConditionDelegate,
  ) : NavDirections {
    /**
     * The graph must define this action for the current destination, or navigate throws
     * IllegalArgumentException.
     */
    override val actionId: Int = R.id.toConditionCreation

    /**
     * A new Bundle is built on each read, and bundleOf picks the put method from each value's
     * runtime type.
     */
    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  /**
   * Because it has array fields, the generated equals and hashCode compare the devices by array
   * reference, not by content.
   */
  private data class ToRetriggeringDevices(
    val bundle: RetriggeringDevicesBundle,
    val devices: Array<out RealDevice>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toRetriggeringDevices

    override val arguments: Bundle
      get() = bundleOf("bundle" to bundle, "devices" to devices, "sceneBuilder" to sceneBuilder)
  }

  private data class ToStateSelection(
    val states: Array<out Parcelable>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toStateSelection

    override val arguments: Bundle
      get() = bundleOf("states" to states, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Same fields and keys as ToRetriggeringDevices; only the action id differs.
   */
  private data class ToTimerDevicesFragment(
    val bundle: RetriggeringDevicesBundle,
    val devices: Array<out RealDevice>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toTimerDevicesFragment

    override val arguments: Bundle
      get() = bundleOf("bundle" to bundle, "devices" to devices, "sceneBuilder" to sceneBuilder)
  }

  /**
   * The factories return NavDirections, so the private classes stay hidden from callers.
   */
  companion object {
    fun toConditionCreation(delegate: IConditionDelegate): NavDirections =
        ToConditionCreation(delegate)

    fun toRetriggeringDevices(bundle: RetriggeringDevicesBundle, devices: Array<out RealDevice>, sceneBuilder: SceneBuilder): NavDirections =
        ToRetriggeringDevices(bundle, devices, sceneBuilder)

    fun toStateSelection(states: Array<out Parcelable>, sceneBuilder: SceneBuilder): NavDirections =
        ToStateSelection(states, sceneBuilder)

    fun toTimerDevicesFragment(bundle: RetriggeringDevicesBundle, devices: Array<out RealDevice>, sceneBuilder: SceneBuilder): NavDirections =
        ToTimerDevicesFragment(bundle, devices, sceneBuilder)
  }
}
