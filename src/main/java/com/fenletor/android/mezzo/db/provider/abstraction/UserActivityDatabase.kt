package com.fenletor.android.mezzo.db.provider.abstraction

import com.fenletor.android.mezzo.model.UserActivity

/** The user activity of the current hub, as last fetched from the cloud. */
interface UserActivityDatabase {
    fun getAll(): List<UserActivity>
}
