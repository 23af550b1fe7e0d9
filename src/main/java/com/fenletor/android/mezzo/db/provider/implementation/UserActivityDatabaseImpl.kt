/*
 * Reads all stored user activity rows of the current hub, newest first by their date column.
 */
package com.fenletor.android.mezzo.db.provider.implementation

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.provider.abstraction.UserActivityDatabase
import com.fenletor.android.mezzo.model.UserActivity
import com.fenletor.android.mezzo.utils.HubManager

/**
 * The hub comes from the HubManager object on each call, not from a constructor argument.
 */
class UserActivityDatabaseImpl : UserActivityDatabase {
    /** Newest first. */
    override fun getAll(): List<UserActivity> =
        cupboard.query(MezzoContentProvider.CONTENT_URI_USER_ACTIVITY, UserActivity::class.java)
            .withSelection("mezzo_id = ?", HubManager.requireHub().id.toString())
            .orderBy("date DESC")
            .list()
}
