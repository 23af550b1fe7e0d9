/*
 * Makes each alert-contact change on the cloud first, then saves the contact the cloud returns
 * into the app's store for the current hub. The cloud's contact id is kept in the local number
 * field, while the local row keeps its own id, so edits and deletes translate one into the other.
 * Phone-book contacts are read through the content resolver and added only when they have exactly
 * one distinct number.
 */
package com.fenletor.android.mezzo.mvp.model.contacts.interactor

import android.net.Uri
import android.provider.ContactsContract
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.response.json.contacts.UserContact
import com.fenletor.android.mezzo.mezzoContentResolver
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.mvp.model.contacts.api.IContactsApi
import com.fenletor.android.mezzo.mvp.model.contacts.error.ContactParseException
import com.fenletor.android.mezzo.mvp.model.contacts.repository.IContactsRepository
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.flow.Flow

class ContactsInteractor(
    private val api: IContactsApi,
    private val repository: IContactsRepository,
    @Suppress("unused") private val userProvider: UserProvider,
    private val stringProvider: StringProvider,
) : IContactsInteractor {

    override val contactListFlow: Flow<List<Contact>> get() = repository.contactListFlow

    override fun syncContacts() {
        val hubId = HubManager.requireHub().id
        // Saves the cloud's list through replaceAll for this hub's id, so contacts removed on the
        // cloud also leave the local store.
        repository.replaceAll(hubId, api.getContacts().map { it.toContact(hubId) })
    }

    override fun addContact(name: String, phoneNumber: String) {
        repository.save(api.addContact(name, phoneNumber).toContact(HubManager.requireHub().id))
    }

    override fun addContact(uri: Uri) {
        val resolver = mezzoContentResolver
        var name = ""
        var contactId: String? = null
        resolver.query(uri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) { contactId = it.getString(0); name = it.getString(1).orEmpty() } }
        val numbers = contactId?.let { id ->
            resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?", arrayOf(id), null)
                ?.use { cursor -> buildList { while (cursor.moveToNext()) cursor.getString(0)?.let(::add) } }
        }.orEmpty().distinct()
        when (numbers.size) {
            0 -> throw IllegalArgumentException(stringProvider.getString(R.string.contacts_no_phone_number, name))
            1 -> addContact(name, numbers.single())
            else -> throw ContactParseException(name, numbers)
        }
    }

    override fun editContact(id: Long, name: String, phoneNumber: String) {
        val contact = repository.getContact(id) ?: throw IllegalArgumentException("No contact $id")
        // Turns the stored number back into the cloud id, then puts the local id on the returned
        // contact so the saved copy keeps the local row's id.
        repository.save(api.updateContact(contact.number.toLong(), name, phoneNumber).toContact(contact.mezzoId).also { it.id = id })
    }

    override fun deleteContact(id: Long) {
        // An unknown local id is ignored; the cloud delete runs first, so if it fails, the local
        // row stays.
        val contact = repository.getContact(id) ?: return
        api.deleteContact(contact.number.toLong())
        repository.delete(id)
    }

    /** The cloud's id is kept as the contact's number. */
    private fun UserContact.toContact(hubId: Long) = Contact().also {
        it.mezzoId = hubId
        it.number = id.toInt()
        it.name = preferredName
        it.phone = phoneNumber
    }
}
