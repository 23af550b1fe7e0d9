package com.fenletor.android.mezzo.utils.database

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

/** A query that DatabaseObserver runs again each time its table changes. */
internal interface Query {
    /** The rows now, or null when the provider gives no cursor. */
    fun run(): Cursor?
}

/** A [Query] of a content provider through [contentResolver]. */
internal class ContentResolverQuery(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
    private val projection: Array<String>?,
    private val selection: String?,
    private val selectionArgs: Array<String>?,
    private val sortOrder: String?,
) : Query {
    override fun run(): Cursor? = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
}
