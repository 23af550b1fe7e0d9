/*
 * Supplies the contact-specific hooks for the patch-based sync in SyncByPatchProcessor. The
 * response's list is the patch set. A stored Contact and a UserContact are paired when their phone
 * numbers are equal. Paired rows are rewritten from the patch, and new contacts are built for the
 * current hub.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.ContactsListResponse
import com.fenletor.android.mezzo.api.response.json.contacts.UserContact
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.utils.HubManager

class ContactsSyncProcessor : SyncByPatchProcessor<Contact, UserContact, Long, ContactsListResponse>() {

    override fun getId(entity: Contact): Long {
        return entity.id
    }

    override fun getPatchList(response: ContactsListResponse): List<UserContact>? {
        return response.list
    }

    override fun compare(model: Contact, patch: UserContact): Boolean {
        // The phone number, not the server id, is the key, so a contact whose number changed on
        // the server no longer pairs with its old row.
        return model.phoneNumber == patch.phoneNumber
    }

    override fun patchModel(model: Contact, patch: UserContact): Contact {
        // apply mutates and returns the same instance; its local id and mezzo_id stay as stored.
        return model.apply {
            sphereId = patch.id
            name = patch.preferredName
            phoneNumber = patch.phoneNumber
        }
    }

    override fun buildModel(patch: UserContact): Contact {
        return Contact().apply {
            // Throws if the current hub has no id; each new contact needs that id for the getWhere
            // filter to find it.
            mezzoId = HubManager.requireHub().id!!
            sphereId = patch.id
            name = patch.preferredName
            phoneNumber = patch.phoneNumber
        }
    }

    /** The contacts are the current hub's. */
    override fun getWhere(): String = "mezzo_id = ${HubManager.requireHub().id}"

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_CONTACTS

    override fun getEntityClass(): Class<Contact> = Contact::class.java
}
