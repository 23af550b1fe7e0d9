package com.fenletor.android.mezzo.mvp.model.contacts.api

import com.fenletor.android.mezzo.api.response.json.contacts.UserContact

/** The current hub's alert contacts on the cloud. */
interface IContactsApi {
    fun getContacts(): List<UserContact>
    fun addContact(name: String, phoneNumber: String): UserContact
    fun updateContact(id: Long, name: String, phoneNumber: String): UserContact
    fun deleteContact(id: Long)
}
