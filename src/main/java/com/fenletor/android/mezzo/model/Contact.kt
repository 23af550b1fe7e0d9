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

    /** [number] under the cloud's name for it: the contact's id on the cloud. */
    var sphereId: Long
        get() = number.toLong()
        set(value) {
            number = value.toInt()
        }

    var phoneNumber: String
        get() = phone
        set(value) {
            phone = value
        }

    override fun getEntityClass(): Class<Contact> = Contact::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_CONTACTS
}
