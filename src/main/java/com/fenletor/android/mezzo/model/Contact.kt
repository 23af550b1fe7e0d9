package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** An alert contact: who gets an SMS when the hub alarms. */
class Contact : DbModel<Contact>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("number") var number: Int = 0
    @Column("name") var name: String = ""
    @Column("phone") var phone: String = ""

    override fun getEntityClass(): Class<Contact> = Contact::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_CONTACTS
}
