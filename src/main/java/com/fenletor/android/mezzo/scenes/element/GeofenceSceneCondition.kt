/*
 * Models a geofence event, with one subclass for entering and one for leaving, and keeps the model
 * and the user list text in the sealed base. The base builds GeofenceConditionData from the
 * geofence number, the subclass's isEnter flag and the numbers of all users. Both subclasses
 * combine usersText with the geofence name in their descriptions.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.GeofenceConditionData
import com.fenletor.android.mezzo.scenes.model.GeofenceConditionModel
import kotlinx.parcelize.Parcelize

/**
 * One of the users enters or leaves a geofence.
 */
sealed class GeofenceSceneCondition : ClickableStatefulSceneCondition {
    abstract val geofence: GeofenceSceneEntity
    abstract val users: List<SharedSceneEntity>
    /**
     * Protected and abstract so that only Enter and Exit fix it; it is the one value in the model
     * that tells the two directions apart.
     */
    protected abstract val isEnter: Boolean

    override val prefix get() = ConditionPrefix.WHEN

    val geofenceType: Int get() = R.string.new_scene_condition_geofence

    /**
     * users.map keeps the list order, and an empty user list gives an empty number list.
     */
    override val model
        get() = GeofenceConditionModel(operand, GeofenceConditionData(geofence.number, isEnter, users.map { it.number }))

    /**
     * Joins the names with joinToString's default comma-and-space separator, for example two users
     * become "A, B".
     */
    protected val usersText: String get() = users.joinToString { it.name }

    @Parcelize
    data class Enter(
        override val operand: Operand,
        override val geofence: GeofenceSceneEntity,
        override val users: List<SharedSceneEntity>
    ) : GeofenceSceneCondition() {
        override val isEnter get() = true
        override fun getPreview(context: Context) = context.getString(R.string.new_scene_condition_geofence_enter_preview, geofence.name)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_condition_scene_geofence_enter_description, usersText, geofence.name)
        /**
         * Returns Enter rather than SceneCondition because copy keeps the subclass.
         */
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class Exit(
        override val operand: Operand,
        override val geofence: GeofenceSceneEntity,
        override val users: List<SharedSceneEntity>
    ) : GeofenceSceneCondition() {
        override val isEnter get() = false
        override fun getPreview(context: Context) = context.getString(R.string.new_scene_condition_geofence_exit_preview, geofence.name)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_condition_scene_geofence_exit_description, usersText, geofence.name)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }
}
