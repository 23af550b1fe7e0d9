package com.fenletor.android.mezzo.scenes.model

import android.os.Parcelable
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorTypeScale
import kotlinx.parcelize.Parcelize

/**
 * A multilevel sensor of a Z-Wave device with the scales it reports in.
 */
@Parcelize
data class SceneMultilevelSensor(val type: MultilevelSensorType, val scales: List<Scale>) : Parcelable {
    @Parcelize
    data class Scale(val code: Int, val scale: MultilevelSensorTypeScale) : Parcelable
}
