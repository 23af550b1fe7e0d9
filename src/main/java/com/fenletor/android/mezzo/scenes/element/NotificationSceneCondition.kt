/*
 * Models a Z-Wave notification event on a device and turns it into the hub model and display
 * texts. The event's notification type, event code and event type are sent together with the
 * device number. The preview shows only the type and code numbers, and the description puts the
 * device name before it.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.SceneNotificationEvent
import com.fenletor.android.mezzo.scenes.element.data.NotificationConditionData
import com.fenletor.android.mezzo.scenes.model.NotificationConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A Z-Wave notification sensor reports an event.
 */
@Parcelize
data class NotificationSceneCondition(
    override val operand: Operand,
    override val device: ZWaveSceneDevice,
    val event: SceneNotificationEvent
) : ClickableSceneDeviceCondition {
    override val prefix get() = ConditionPrefix.WHEN

    override val model
        get() = NotificationConditionModel(
            operand,
            NotificationConditionData(device.number, event.notificationType, event.eventCode, event.eventType)
        )

    /**
     * eventType is sent to the hub but not shown, so two events that differ only there have the
     * same preview.
     */
    override fun getPreview(context: Context): String =
        context.getString(R.string.scene_notification_event_preview, event.notificationType, event.eventCode)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_device_state_description, device.name, getPreview(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
