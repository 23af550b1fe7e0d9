/*
 * Builds each navigation action out of the condition screen. Each companion factory wraps its
 * parameters in a private data class whose actionId names the action and whose arguments getter
 * packs the values into a Bundle under fixed keys. Callers only ever see NavDirections, so these
 * keys are the contract with each destination's Args reader. Renaming a parameter does not rename
 * its key. Every action except toDeviceSelection passes the scene being built along, so it travels
 * from screen to screen.
 */
package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.ConditionViewType
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.model.SceneNotification
import com.fenletor.android.mezzo.scenes.screens.ConditionExtendedFlow
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectDeviceDelegate

/**
 * The navigation actions that leave ConditionFragment, as the Safe Args plugin generates them.
 */
class ConditionFragmentDirections private constructor() {
  /**
   * The arguments getter calls bundleOf on every read, so each read returns a new Bundle.
   */
  private data class ToActionType(
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    /**
     * Must match an action the navigation graph defines for this screen, or NavController.navigate
     * rejects it.
     */
    override val actionId: Int = R.id.toActionType

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder)
  }

  /**
   * The color and multilevel switch actions use the same two keys, sceneFlow and sceneBuilder;
   * only actionId tells them apart.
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
   * Keys differ from property names here: conditionOperand goes under "operand" and
   * availableConditionTypes under "conditionTypes". As a data class with an Array property, its
   * equals and hashCode use the array's identity, not its contents.
   */
  private data class ToConditionType(
    val conditionOperand: Operand,
    val availableConditionTypes: Array<ConditionViewType>,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toConditionType

    override val arguments: Bundle
      get() = bundleOf("operand" to conditionOperand, "conditionTypes" to availableConditionTypes, "sceneBuilder" to sceneBuilder)
  }

  private data class ToDateSelection(
    val operand: Operand,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toDateSelection

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Date selection, days of week, sun position and time selection all carry the same operand and
   * scene pair under the same keys.
   */
  private data class ToDaysOfWeek(
    val operand: Operand,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toDaysOfWeek

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "sceneBuilder" to sceneBuilder)
  }

  /**
   * The only action without a separate sceneBuilder key; whatever the device picker needs must
   * travel inside the delegate.
   */
  private data class ToDeviceSelection(
    val delegate: SelectDeviceDelegate,
  ) : NavDirections {
    override val actionId: Int = R.id.toDeviceSelection

    override val arguments: Bundle
      get() = bundleOf("delegate" to delegate)
  }

  private data class ToMultilevelSwitch(
    val sceneFlow: ConditionExtendedFlow,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toMultilevelSwitch

    override val arguments: Bundle
      get() = bundleOf("sceneFlow" to sceneFlow, "sceneBuilder" to sceneBuilder)
  }

  /**
   * sceneConfigurator is packed under "sceneBuilder", the key the other actions use. optionBundle
   * can be any Parcelable, and the destination decides how to read it.
   */
  private data class ToOptionSelection(
    val optionBundle: Parcelable,
    val operand: Operand,
    val device: ZWaveSceneDevice,
    val sceneConfigurator: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toOptionSelection

    override val arguments: Bundle
      get() = bundleOf("optionBundle" to optionBundle, "operand" to operand, "device" to device, "sceneBuilder" to sceneConfigurator)
  }

  /**
   * Passes an already built TriggeringTimerCondition and its device entity for review, not an
   * operand.
   */
  private data class ToRetriggeringTimerReview(
    val condition: TriggeringTimerCondition,
    val deviceEntity: RealSceneEntity,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toRetriggeringTimerReview

    override val arguments: Bundle
      get() = bundleOf("condition" to condition, "deviceEntity" to deviceEntity, "sceneBuilder" to sceneBuilder)
  }

  private data class ToReview(
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toReview

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder)
  }

  /**
   * sceneConfigurator again goes under "sceneBuilder", next to "operand" and "device".
   */
  private data class ToSecurityDeviceOptionsFragment(
    val operand: Operand,
    val device: ZWaveSceneDevice,
    val sceneConfigurator: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSecurityDeviceOptionsFragment

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "device" to device, "sceneBuilder" to sceneConfigurator)
  }

  /**
   * binarySwitch is packed under "device" and bundle under "sceneBuilder", so the receiver reads
   * those keys, not the property names.
   */
  private data class ToSelectBinarySwitchCondition(
    val operand: Operand,
    val binarySwitch: ZWaveSceneDevice,
    val bundle: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectBinarySwitchCondition

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "device" to binarySwitch, "sceneBuilder" to bundle)
  }

  private data class ToSelectGeofenceFragment(
    val sceneBuilder: SceneBuilder,
    val operand: Operand,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectGeofenceFragment

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to sceneBuilder, "operand" to operand)
  }

  /**
   * notificationTypes is packed under "notifications" and bundle under "sceneBuilder". The array
   * property makes equals compare it by identity.
   */
  private data class ToSelectNotificationTypeFragment(
    val notificationTypes: Array<out SceneNotification>,
    val operand: Operand,
    val device: ZWaveSceneDevice,
    val bundle: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectNotificationTypeFragment

    override val arguments: Bundle
      get() = bundleOf("notifications" to notificationTypes, "operand" to operand, "device" to device, "sceneBuilder" to bundle)
  }

  /**
   * bundle is written under "sceneBuilder"; the key order differs from other actions, but a Bundle
   * is read by key, so order does not matter.
   */
  private data class ToSelectSubDeviceFragment(
    val bundle: SceneBuilder,
    val operand: Operand,
    val device: ZWaveSceneDevice,
  ) : NavDirections {
    override val actionId: Int = R.id.toSelectSubDeviceFragment

    override val arguments: Bundle
      get() = bundleOf("sceneBuilder" to bundle, "operand" to operand, "device" to device)
  }

  /**
   * sensorTypes is packed under "sensors" and bundle under "sceneBuilder"; equals compares the
   * array by identity.
   */
  private data class ToSensorType(
    val sensorTypes: Array<out SceneMultilevelSensor>,
    val operand: Operand,
    val device: ZWaveSceneDevice,
    val bundle: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSensorType

    override val arguments: Bundle
      get() = bundleOf("sensors" to sensorTypes, "operand" to operand, "device" to device, "sceneBuilder" to bundle)
  }

  /**
   * Only the states array and the scene go along, with no operand or device. What each element is
   * depends on the caller.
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
   * Takes a ConditionSceneFlow, unlike the switch actions, which take a ConditionExtendedFlow
   * under the same "sceneFlow" key.
   */
  private data class ToStateType(
    val sceneFlow: ConditionSceneFlow,
    val device: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toStateType

    override val arguments: Bundle
      get() = bundleOf("sceneFlow" to sceneFlow, "device" to device, "sceneBuilder" to sceneBuilder)
  }

  private data class ToSunPositionTypeFragment(
    val operand: Operand,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toSunPositionTypeFragment

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "sceneBuilder" to sceneBuilder)
  }

  private data class ToTimeSelection(
    val operand: Operand,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toTimeSelection

    override val arguments: Bundle
      get() = bundleOf("operand" to operand, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Each factory returns its action as plain NavDirections, so the data classes stay private. Hand
   * the result to NavController.navigate.
   */
  companion object {
    fun toActionType(sceneBuilder: SceneBuilder): NavDirections =
        ToActionType(sceneBuilder)

    fun toColorSwitch(sceneFlow: ConditionExtendedFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToColorSwitch(sceneFlow, sceneBuilder)

    /**
     * The direction keeps the caller's array itself, not a copy.
     */
    fun toConditionType(conditionOperand: Operand, availableConditionTypes: Array<ConditionViewType>, sceneBuilder: SceneBuilder): NavDirections =
        ToConditionType(conditionOperand, availableConditionTypes, sceneBuilder)

    fun toDateSelection(operand: Operand, sceneBuilder: SceneBuilder): NavDirections =
        ToDateSelection(operand, sceneBuilder)

    fun toDaysOfWeek(operand: Operand, sceneBuilder: SceneBuilder): NavDirections =
        ToDaysOfWeek(operand, sceneBuilder)

    fun toDeviceSelection(delegate: SelectDeviceDelegate): NavDirections =
        ToDeviceSelection(delegate)

    fun toMultilevelSwitch(sceneFlow: ConditionExtendedFlow, sceneBuilder: SceneBuilder): NavDirections =
        ToMultilevelSwitch(sceneFlow, sceneBuilder)

    /**
     * Parameter order here is option, operand, device, scene; the Bundle keys are fixed by
     * ToOptionSelection.
     */
    fun toOptionSelection(optionBundle: Parcelable, operand: Operand, device: ZWaveSceneDevice, sceneConfigurator: SceneBuilder): NavDirections =
        ToOptionSelection(optionBundle, operand, device, sceneConfigurator)

    fun toRetriggeringTimerReview(condition: TriggeringTimerCondition, deviceEntity: RealSceneEntity, sceneBuilder: SceneBuilder): NavDirections =
        ToRetriggeringTimerReview(condition, deviceEntity, sceneBuilder)

    fun toReview(sceneBuilder: SceneBuilder): NavDirections =
        ToReview(sceneBuilder)

    fun toSecurityDeviceOptionsFragment(operand: Operand, device: ZWaveSceneDevice, sceneConfigurator: SceneBuilder): NavDirections =
        ToSecurityDeviceOptionsFragment(operand, device, sceneConfigurator)

    /**
     * The second parameter lands under "device" and the third under "sceneBuilder".
     */
    fun toSelectBinarySwitchCondition(operand: Operand, binarySwitch: ZWaveSceneDevice, bundle: SceneBuilder): NavDirections =
        ToSelectBinarySwitchCondition(operand, binarySwitch, bundle)

    fun toSelectGeofenceFragment(sceneBuilder: SceneBuilder, operand: Operand): NavDirections =
        ToSelectGeofenceFragment(sceneBuilder, operand)

    /**
     * Array<out> lets callers pass an array of any SceneNotification subtype.
     */
    fun toSelectNotificationTypeFragment(notificationTypes: Array<out SceneNotification>, operand: Operand, device: ZWaveSceneDevice, bundle: SceneBuilder): NavDirections =
        ToSelectNotificationTypeFragment(notificationTypes, operand, device, bundle)

    fun toSelectSubDeviceFragment(bundle: SceneBuilder, operand: Operand, device: ZWaveSceneDevice): NavDirections =
        ToSelectSubDeviceFragment(bundle, operand, device)

    /**
     * Array<out> lets callers pass an array of any SceneMultilevelSensor subtype.
     */
    fun toSensorType(sensorTypes: Array<out SceneMultilevelSensor>, operand: Operand, device: ZWaveSceneDevice, bundle: SceneBuilder): NavDirections =
        ToSensorType(sensorTypes, operand, device, bundle)

    fun toStateSelection(states: Array<out Parcelable>, sceneBuilder: SceneBuilder): NavDirections =
        ToStateSelection(states, sceneBuilder)

    fun toStateType(sceneFlow: ConditionSceneFlow, device: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToStateType(sceneFlow, device, sceneBuilder)

    fun toSunPositionTypeFragment(operand: Operand, sceneBuilder: SceneBuilder): NavDirections =
        ToSunPositionTypeFragment(operand, sceneBuilder)

    fun toTimeSelection(operand: Operand, sceneBuilder: SceneBuilder): NavDirections =
        ToTimeSelection(operand, sceneBuilder)
  }
}
