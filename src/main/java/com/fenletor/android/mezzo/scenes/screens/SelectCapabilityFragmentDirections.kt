/*
 * Builds every navigation out of the capability screen as a private NavDirections class that holds
 * its arguments, names an action id, and builds a fresh Bundle from them whenever arguments is
 * read. Callers use only the companion factories, which return the NavDirections interface.
 * Several key sets match screens elsewhere: "optionBundle", "operand" and "device" are read by
 * SelectOptionFragment, "notifications" by SelectNotificationTypeFragment, "states" by
 * SelectStateFragment, and the sensor and binary-switch keys match SelectSensorTypeFragmentArgs
 * and SelectBinarySwitchConditionFragmentArgs.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.model.SceneNotification
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate

/**
 * The navigation actions that leave SelectCapabilityFragment, as the Safe Args plugin generates them.
 */
class SelectCapabilityFragmentDirections private constructor() {
  /**
   * For a colour switch condition, the operand and device travel together in one
   * ConditionExtendedFlow rather than as separate keys.
   */
  private data class ToColorSwitch(
    val sceneFlow: ConditionExtendedFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toColorSwitch

    override val arguments: Bundle
      get() = bundleOf("sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Unlike the other targets, the colour-type screen takes a ColorFlow instead of an operand and
   * device.
   */
  private data class ToColorSwitchType(
    val colorFlow: ColorFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toColorSwitchType

    override val arguments: Bundle
      get() = bundleOf("colorFlow" to colorFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Sends only the delegate; when the delegate is built by SceneOptionsFragment.toCondition, the
   * builder is inside it.
   */
  private data class ToConditionCreation(
    val delegate: IConditionDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toConditionCreation

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  /**
   * Uses the same argument keys as ToColorSwitch under a different action id.
   */
  private data class ToMultilevelSwitch(
    val sceneFlow: ConditionExtendedFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toMultilevelSwitch

    override val arguments: Bundle
      get() = bundleOf("sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * optionBundle is typed only as Parcelable here, but SelectOptionFragment reads it back as an
   * OptionBundle, so anything else fails on that screen; sceneDevice is stored under the key
   * "device".
   */
  private data class ToOptionSelection(
    val optionBundle: Parcelable,
    val operand: Operand,
    val sceneDevice: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toOptionSelection

    override val arguments: Bundle
      get() = bundleOf("optionBundle" to optionBundle, "operand" to operand, "device" to sceneDevice, "sceneBuilder" to sceneBuilder)
  }

  private data class ToSelectBinarySwitch(
    val device: ZWaveSceneDevice,
    val operand: Operand,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectBinarySwitch

    override val arguments: Bundle
      get() = bundleOf("device" to device, "operand" to operand, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Declared Array<out SceneNotification> so that an array of any subtype can be passed; as a data
   * class property, the array is compared by reference in equals.
   */
  private data class ToSelectNotificationTypeFragment(
    val notifications: Array<out SceneNotification>,
    val operand: Operand,
    val sceneDevice: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectNotificationTypeFragment

    override val arguments: Bundle
      get() = bundleOf("notifications" to notifications, "operand" to operand, "device" to sceneDevice, "sceneBuilder" to sceneBuilder)
  }

  /**
   * The factory takes sceneBuilder first, unlike the others; the order of parameters does not
   * change the Bundle keys.
   */
  private data class ToSelectSubDeviceFragment(
    val sceneBuilder: SceneBuilder,
    val operand: Operand,
    val device: ZWaveSceneDevice,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectSubDeviceFragment

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder, "operand" to operand, "device" to device)
  }

  /**
   * sensors goes under "sensors" and sceneDevice under "device", the keys
   * SelectSensorTypeFragmentArgs.fromBundle reads.
   */
  private data class ToSensorTypeAlternative(
    val sensors: Array<out SceneMultilevelSensor>,
    val operand: Operand,
    val sceneDevice: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSensorTypeAlternative

    override val arguments: Bundle
      get() = bundleOf("sensors" to sensors, "operand" to operand, "device" to sceneDevice, "sceneBuilder" to sceneBuilder)
  }

  /**
   * states may be any Parcelable array; SelectStateFragment lists only its SceneDeviceState
   * entries.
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
   * Because the classes are private, these factories are the only way to build the directions, and
   * each returns the NavDirections interface.
   */
  companion object {
    fun toColorSwitch(sceneFlow: ConditionExtendedFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToColorSwitch(sceneFlow, sceneBuilder)

    fun toColorSwitchType(colorFlow: ColorFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToColorSwitchType(colorFlow, sceneBuilder)

    fun toConditionCreation(delegate: IConditionDelegate): NavDirections =
        ToConditionCreation(delegate)

    fun toMultilevelSwitch(sceneFlow: ConditionExtendedFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToMultilevelSwitch(sceneFlow, sceneBuilder)

    fun toOptionSelection(optionBundle: Parcelable, operand: Operand, sceneDevice: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToOptionSelection(optionBundle, operand, sceneDevice, sceneBuilder)

    fun toSelectBinarySwitch(device: ZWaveSceneDevice, operand: Operand, sceneBuilder: SceneBuilder): NavDirections =
        ToSelectBinarySwitch(device, operand, sceneBuilder)

    fun toSelectNotificationTypeFragment(notifications: Array<out SceneNotification>, operand: Operand, sceneDevice: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToSelectNotificationTypeFragment(notifications, operand, sceneDevice, sceneBuilder)

    fun toSelectSubDeviceFragment(sceneBuilder: SceneBuilder, operand: Operand, device: ZWaveSceneDevice): NavDirections =
        ToSelectSubDeviceFragment(sceneBuilder, operand, device)

    fun toSensorTypeAlternative(sensors: Array<out SceneMultilevelSensor>, operand: Operand, sceneDevice: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToSensorTypeAlternative(sensors, operand, sceneDevice, sceneBuilder)

    fun toStateSelection(states: Array<out Parcelable>, sceneBuilder: SceneBuilder): NavDirections =
        ToStateSelection(states, sceneBuilder)
  }
}
