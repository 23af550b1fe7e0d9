package com.fenletor.android.mezzo.access.roles

import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.utils.HubManager

/**
 * What a hub user may do. Changing the hub's set-up (adding, editing, removing, its connections)
 * is for its admins; using it (running scenes, geofences, health alerts, colours) is for every user
 * who has access.
 */
enum class AccessPermission(val isAdminOnly: Boolean) {
    SCENE_ACTIVATE(false),
    SCENE_ADD(true),
    SCENE_EDIT(true),
    SCENE_DELETE(true),
    DEVICE_EDIT(true),
    DEVICE_REMOVE(true),
    TIMERS_EDIT(true),
    WIFI_EDIT(true),
    CLOUD_CONNECTION(true),
    COLOR_OPTIONS(false),
    GEOFENCES(false),
    GEOFENCES_EDIT(false),
    HEALTH_ALERT(false),
}

interface IAccessPolitics {
    fun checkAccessPermission(permission: AccessPermission): Boolean
}

/**
 * Checks against the current user's role on the current hub, read at each check.
 */
class AccessPolitics private constructor(private val role: () -> UserType?) : IAccessPolitics {

    override fun checkAccessPermission(permission: AccessPermission): Boolean = when (role()) {
        UserType.ADMIN, UserType.SUB_ADMIN -> true
        UserType.NO_ACCESS, null -> false
        else -> !permission.isAdminOnly
    }

    companion object {
        private val instance = AccessPolitics { HubManager.hub?.unitUser?.role }

        @JvmStatic
        fun getInstance(): IAccessPolitics = instance
    }
}
