/*
 * Offers two ways out of the sensor-type screen: one passes a whole SceneMultilevelSensor, the
 * other only a MultilevelSensorType, each with the operand, device and builder under fixed keys.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor

/**
 * The navigation actions that leave SelectSensorTypeFragment, as the Safe Args plugin generates them.
 */
class SelectSensorTypeFragmentDirections private constructor() {
  /**
   * Sends the full sensor object under "sensor".
   */
  private data class ToCommonMultilevelFragment(
    val sensor: SceneMultilevelSensor,
    val operand: Operand,
    val device: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toCommonMultilevelFragment

    override val arguments: Bundle
      get() = bundleOf("sensor" to sensor, "operand" to operand, "device" to device, "sceneBuilder" to sceneBuilder)
  }

  /**
   * Sends only the sensor type under "sensorType", so the next screen does not receive the sensor
   * object itself.
   */
  private data class ToMultilevelMainFragment(
    val sensorType: MultilevelSensorType,
    val operand: Operand,
    val device: ZWaveSceneDevice,
    val sceneBuilder: SceneBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.toMultilevelMainFragment

    /**
     * A getter, so the Bundle is rebuilt on each read.
     */
    override val arguments: Bundle
      get() = bundleOf("sensorType" to sensorType, "operand" to operand, "device" to device, "sceneBuilder" to sceneBuilder)
  }

  /**
   * The factories return NavDirections, keeping the classes themselves private.
   */
  companion object {
    fun toCommonMultilevelFragment(sensor: SceneMultilevelSensor, operand: Operand, device: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToCommonMultilevelFragment(sensor, operand, device, sceneBuilder)

    fun toMultilevelMainFragment(sensorType: MultilevelSensorType, operand: Operand, device: ZWaveSceneDevice, sceneBuilder: SceneBuilder): NavDirections =
        ToMultilevelMainFragment(sensorType, operand, device, sceneBuilder)
  }
}
