package com.fenletor.android.mezzo.scenes.element.condition

import android.os.Parcelable
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import kotlinx.parcelize.Parcelize

/**
 * A multilevel sensor reading above or below a value, in one of the sensor's scales.
 */
@Parcelize
data class MezzoMultilevelData(
    val type: MultilevelSensorType,
    val scale: SceneMultilevelSensor.Scale,
    val value: Int,
    val comparisonOperand: ComparisonOperand
) : Parcelable
