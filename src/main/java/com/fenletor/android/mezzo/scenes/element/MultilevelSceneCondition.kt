/*
 * Models a multilevel sensor reading crossing a threshold and turns it into the hub model and
 * display texts. MezzoMultilevelData supplies the sensor type, scale, value and comparison. The
 * scale is sent as its code and shown by its abbreviation resource.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.getAbbreviationRes
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.element.data.MultilevelSensorConditionData
import com.fenletor.android.mezzo.scenes.model.MultilevelSensorConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A multilevel sensor (temperature, humidity, light, UV) reads above or below a value.
 */
@Parcelize
data class MultilevelSceneCondition(
    override val operand: Operand,
    override val device: ZWaveSceneDevice,
    val data: MezzoMultilevelData
) : ClickableSceneDeviceCondition {
    override val prefix get() = ConditionPrefix.WHEN

    override val model
        get() = MultilevelSensorConditionModel(
            operand,
            MultilevelSensorConditionData(device.number, data.type, data.scale.code, data.value, data.comparisonOperand)
        )

    /**
     * LESS chooses the less string, and any other comparison operand falls to the greater string.
     * The value is passed as text, for example 21 becomes "21", followed by the scale's
     * abbreviation.
     */
    override fun getPreview(context: Context): String = context.getString(
        if (data.comparisonOperand == ComparisonOperand.LESS) R.string.scene_multilevel_sensor_less_preview
        else R.string.scene_multilevel_sensor_greater_preview,
        data.value.toString(),
        context.getString(data.scale.scale.getAbbreviationRes())
    )

    /**
     * Puts the device name before the preview using the shared device-state string, which
     * NotificationSceneCondition also uses.
     */
    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_device_state_description, device.name, getPreview(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
