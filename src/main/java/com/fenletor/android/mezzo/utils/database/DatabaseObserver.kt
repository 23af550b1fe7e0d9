package com.fenletor.android.mezzo.utils.database

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.fenletor.android.mezzo.db.PreferredColumnOrderCursorWrapper
import com.fenletor.android.mezzo.db.uriToClass
import com.fenletor.android.mezzo.mezzoContentResolver
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.utils.ILoggable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import nl.qbusict.cupboard.CupboardFactory

/**
 * Observer for database changes based on ContentProvider and CoroutineFlow
 */
internal object DatabaseObserver : ILoggable {

    private val contentResolver: ContentResolver get() = mezzoContentResolver

    /**
     * observe one row in table
     * @param clazz class of Entity
     * @param selection rule for filtering entities
     * @param dispatcher context where will be method running
     * @return Flow of the single matching entity, or null if none matches
     */
    fun <T : DbModel<T>> observeOneEntity(
        clazz: Class<T>,
        selection: (T) -> Boolean,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Flow<T?> {
        // getValue throws NoSuchElementException if the class has no URI in uriToClass.
        return observeEntity(clazz, uriToClass.getValue(clazz))
            .map { list ->
                val filtered = list.filter(selection)
                // Two or more matches fail the whole flow, so the selection must identify at most
                // one row.
                if (filtered.size > 1) {
                    throw IllegalStateException("Found more than 1 entity of class:${clazz.name}. Check you selection or DB state")
                }
                // Zero matches emit null.
                return@map filtered.firstOrNull()
            }
            .flowOn(dispatcher)
    }

    /**
     * Observe all data in table with target class
     */
    fun <T : DbModel<T>> observeEntity(
        clazz: Class<T>,
        uri: Uri,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOrder: String? = null,
        notifyForDescendants: Boolean = false,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Flow<List<T>> {
        return observeQuery(uri, projection, selection, selectionArgs, notifyForDescendants, sortOrder)
            .mapToList { mapToModel(it, clazz) }
            .flowOn(dispatcher)
    }

    /**
     * Observe by query.
     * As soon as data changes, fires current query with same args. Flow<Query> passes information of changes (not of data).
     * First query fires once the Flow is collected.
     */
    private fun observeQuery(
        uri: Uri,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        notifyForDescendants: Boolean = false,
        sortOrder: String? = null
    ): Flow<Query> {
        val query = ContentResolverQuery(contentResolver, uri, projection, selection, selectionArgs, sortOrder)
        return flow {
            // The conflated channel keeps at most one pending change, so a burst of notifications
            // during a running query causes only one re-query, and trySend from the main thread
            // never blocks.
            val changeChannel = Channel<Unit>(Channel.CONFLATED, BufferOverflow.SUSPEND)
            // The observer's onChange callbacks run on the main looper, not on the collecting
            // dispatcher.
            val mainThreadHandler = Handler(Looper.getMainLooper())
            val observer = object : ContentObserver(mainThreadHandler) {
                override fun onChange(selfChange: Boolean) {
                    changeChannel.trySend(Unit)
                }
            }
            contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
            try {
                // The first query is emitted as soon as the flow is collected, before any change has
                // arrived.
                emit(query)
                // Each time a change notification is received, we emit a Query to the query emitter.
                for (notification in changeChannel) {
                    emit(query)
                }
            } catch (ex: Exception) {
                log("Try send item to flow error. Uri:$uri, sel:$selection, args:${selectionArgs.contentToString()}", ex)
                changeChannel.close(Throwable(ex.message))
                throw ex
            } finally {
                // Runs when the collector cancels or the loop ends, so the observer is always
                // unregistered with the flow.
                contentResolver.unregisterContentObserver(observer)
            }
        }
    }

    /**
     * Converts the current cursor row into the target model type.
     */
    private fun <M: DbModel<M>> mapToModel(cursor: Cursor, clazz: Class<M>): M {
        val entityConverter = CupboardFactory.cupboard().getEntityConverter(clazz)
        // mapToList has already moved the cursor with moveToNext, so this only applies to a cursor
        // that has not been positioned yet.
        if (cursor.position == -1) {
            cursor.moveToFirst()
        }
        // The wrapper supplies the cursor columns in the converter's column order.
        return entityConverter.fromCursor(PreferredColumnOrderCursorWrapper(cursor, entityConverter.columns))
    }

    /**
     * Each time we have a new query, execute it and convert the returned
     * cursor into a list of target objects. Iterate through the
     * Cursor to construct the List of target objects.
     */
    private fun <T> Flow<Query>.mapToList(cursorMapper: (Cursor) -> T): Flow<List<T>> {
        // If run() returns null, nothing is emitted for that query, and use closes the cursor
        // after mapping.
        return transform { query ->
            query.run()?.use { cursor ->
                val items = ArrayList<T>(cursor.count)
                while (cursor.moveToNext()) {
                    items.add(cursorMapper(cursor))
                }
                items
            }?.let { items ->
                emit(items)
            }
        }
    }
}
