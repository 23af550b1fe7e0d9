package com.fenletor.android.mezzo.hub_activity

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.model.UserActivity
import com.fenletor.android.mezzo.model.types.ActivitySource
import com.fenletor.android.mezzo.utils.HubManager

/**
 * Records each request the user makes to the hub or the cloud, with its outcome, in the current
 * hub's activity log. Without a current hub nothing is recorded.
 */
class UserActivityHandler private constructor() {

    fun addActivity(activity: UserActivityType, isSuccess: Boolean, source: ActivitySource) {
        val hubId = HubManager.hub?.id ?: return
        UserActivity().apply {
            mezzoId = hubId
            userName = HubManager.sphereUser?.preferredName
            description = "${activity.message} (${source.name.lowercase()}): ${if (isSuccess) "done" else "failed"}"
            date = System.currentTimeMillis()
        }.saveNewEntity()
    }

    companion object {
        private val instance = UserActivityHandler()

        @JvmStatic
        fun getInstance(): UserActivityHandler = instance
    }
}
