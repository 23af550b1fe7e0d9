/*
 * Reads and writes the contacts table through the app's content provider and cupboard. The list
 * flow follows the current hub with switchMap and re-queries that hub's rows by mezzo_id; it emits
 * an empty list when there is no current hub. Other methods act on rows directly by _id or
 * mezzo_id.
 */
package com.fenletor.android.mezzo.mvp.model.contacts.repository

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.mvp.model.contacts.dao.IContactsDatabase
import com.fenletor.android.mezzo.mvp.model.mezzo.currentMezzoObservable
import com.fenletor.mezzo.sharedCore.utils.Result
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext

class ContactsRepository(
    @Suppress("unused") private val database: IContactsDatabase,
    private val dispatcher: CoroutineDispatcher,
) : IContactsRepository {

    /** The current hub's contacts, emitted again when the hub or the table changes. */
    override val contactListFlow: Flow<List<Contact>>
        get() = currentMezzoObservable.switchMap { mezzo ->
            val hubId = mezzo.value?.id ?: return@switchMap Observable.just(emptyList<Contact>())
            // switchMap drops the previous hub's query when the hub changes; rows come ordered by
            // name.
            loadFromDatabaseRx3(MezzoContentProvider.CONTENT_URI_CONTACTS, Contact::class.java,
                null, "mezzo_id = ?", arrayOf(hubId.toString()), "name ASC")
        }.asFlow().flowOn(dispatcher)

    override suspend fun getContactListResult(): Result<List<Contact>> = withContext(dispatcher) {
        try {
            // Blocks for the first current-hub emission on the dispatcher; no hub, or any query
            // error, becomes a Failure instead of being thrown.
            val hubId = currentMezzoObservable.blockingFirst().value?.id
                ?: throw IllegalStateException("No current hub")
            Result.Success(query().withSelection("mezzo_id = ?", hubId.toString()).list())
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /**
     * Returns null when no row has this _id.
     */
    override fun getContact(id: Long): Contact? = query().withSelection("_id = ?", id.toString()).get()

    override fun replaceAll(hubId: Long, contacts: List<Contact>) {
        // Removes all of the hub's rows first, so rows missing from the new list do not remain.
        cupboard.delete(MezzoContentProvider.CONTENT_URI_CONTACTS, "mezzo_id = ?", hubId.toString())
        contacts.forEach { it.updateDb() }
    }

    override fun save(contact: Contact) {
        contact.updateDb()
    }

    override fun delete(id: Long) {
        cupboard.delete(MezzoContentProvider.CONTENT_URI_CONTACTS, "_id = ?", id.toString())
    }

    private fun query() = cupboard.query(MezzoContentProvider.CONTENT_URI_CONTACTS, Contact::class.java)
}
