package com.fenletor.android.mezzo.feature.geofences.domain.model

import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.scenes.model.NewScene

/** A stored geofence as the list and edit screens show it, with the scenes that use it. */
data class GeofenceUIModel(
    val id: Long,
    val number: Long,
    val name: String,
    val radius: Int,
    val lat: Double,
    val lng: Double,
    val address: String,
    val currentStatus: UserLocationStatus,
    val involvedInScenes: String,
    val lastTimeTriggered: String = "",
    val isButtonsVisible: Boolean = false,
    val isExpanded: Boolean = false,
    val isProgress: Boolean = false,
) {
    /** The row's buttons are disabled while an operation runs. */
    val isDisableButtons: Boolean get() = isProgress
}

fun Geofence.toUIModel(scenes: List<NewScene>) = GeofenceUIModel(
    id = id,
    number = number,
    name = name,
    radius = size,
    lat = lat,
    lng = lng,
    address = address.orEmpty(),
    currentStatus = status,
    involvedInScenes = scenes.joinToString { it.name },
    isButtonsVisible = AccessPolitics.getInstance().checkAccessPermission(AccessPermission.GEOFENCES_EDIT),
)
