/*
 * Geofence condition. The model stores user numbers and an enter flag, and the caller passes the
 * resolved geofence and the full user list to getSceneCondition.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity

/**
 * When one of data.users enters or leaves the geofence.
 */
data class GeofenceConditionModel(
    override val operand: Operand,
    override val data: GeofenceConditionData
) : TypeConditionModel, DataCondition {
    override val type = ConditionType.GEOFENCE

    /**
     * Users that no longer exist are left out.
     */
    fun getSceneCondition(geofence: GeofenceSceneEntity, users: List<SharedSceneEntity>): SceneCondition {
        // The result keeps the order of users, not of data.users. If no user matches, the
        // condition gets an empty list rather than being broken.
        val selected = users.filter { it.number in data.users }
        return if (data.isEnter) GeofenceSceneCondition.Enter(operand, geofence, selected)
        else GeofenceSceneCondition.Exit(operand, geofence, selected)
    }
}
