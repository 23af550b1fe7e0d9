/*
 * Declares the contact store the interactor uses: a live list of the current hub's contacts, a
 * one-shot read, lookup by local id, and writes.
 */
package com.fenletor.android.mezzo.mvp.model.contacts.repository

import com.fenletor.android.mezzo.model.Contact
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.flow.Flow

/** The current hub's alert contacts as the app stores them. */
interface IContactsRepository {
    val contactListFlow: Flow<List<Contact>>
    suspend fun getContactListResult(): Result<List<Contact>>
    fun getContact(id: Long): Contact?
    fun replaceAll(hubId: Long, contacts: List<Contact>)
    fun save(contact: Contact)
    fun delete(id: Long)
}
