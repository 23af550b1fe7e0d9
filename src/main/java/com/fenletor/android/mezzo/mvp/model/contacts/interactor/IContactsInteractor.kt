package com.fenletor.android.mezzo.mvp.model.contacts.interactor

import android.net.Uri
import com.fenletor.android.mezzo.model.Contact
import kotlinx.coroutines.flow.Flow

/** The alert contacts of the current hub: kept on the cloud, shown from the app's copy. */
interface IContactsInteractor {
    val contactListFlow: Flow<List<Contact>>
    fun syncContacts()
    fun addContact(name: String, phoneNumber: String)
    /** Adds a phone-book contact; one with several numbers throws ContactParseException. */
    fun addContact(uri: Uri)
    fun editContact(id: Long, name: String, phoneNumber: String)
    fun deleteContact(id: Long)
}
