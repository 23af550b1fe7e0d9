package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A user's join request to a hub. */
class UserRequest : DbModel<UserRequest>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("request_id") var requestId: String? = null
    @Column("user_name") var userName: String? = null
    @Column("email") var email: String? = null
    @Column("status") var status: String? = null

    override fun getEntityClass(): Class<UserRequest> = UserRequest::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_USER_REQUEST
}
