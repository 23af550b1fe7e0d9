/*
 * Stores one user activity for a hub as a Cupboard row in the user-activity table of the content
 * provider, where mezzoId ties the row to its hub and date is kept as a Long.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A user action recorded by the cloud for a hub. */
class UserActivity : DbModel<UserActivity>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("user_name") var userName: String? = null
    @Column("description") var description: String? = null
    @Column("date") var date: Long = 0

    override fun getEntityClass(): Class<UserActivity> = UserActivity::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_USER_ACTIVITY
}
