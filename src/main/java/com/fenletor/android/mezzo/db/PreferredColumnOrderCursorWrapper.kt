package com.fenletor.android.mezzo.db

import android.database.Cursor
import android.database.CursorWrapper
import nl.qbusict.cupboard.convert.EntityConverter

/**
 * Shows the cursor's columns in the entity converter's order, so a converter that reads columns
 * by position reads the right ones whatever the query's projection order; a column the cursor
 * lacks reads as null.
 */
class PreferredColumnOrderCursorWrapper(cursor: Cursor, columns: List<EntityConverter.Column>) : CursorWrapper(cursor) {
    private val names: Array<String> = columns.map { it.name }.toTypedArray()
    private val map: IntArray = IntArray(names.size) { cursor.getColumnIndex(names[it]) }

    override fun getColumnNames(): Array<String> = names
    override fun getColumnCount(): Int = names.size
    override fun getColumnIndex(columnName: String): Int = names.indexOf(columnName)
    override fun getColumnIndexOrThrow(columnName: String): Int =
        getColumnIndex(columnName).takeIf { it >= 0 } ?: throw IllegalArgumentException("No column $columnName")

    override fun isNull(columnIndex: Int): Boolean = map[columnIndex] < 0 || super.isNull(map[columnIndex])
    override fun getString(columnIndex: Int): String? = if (map[columnIndex] < 0) null else super.getString(map[columnIndex])
    override fun getShort(columnIndex: Int): Short = super.getShort(map[columnIndex])
    override fun getInt(columnIndex: Int): Int = super.getInt(map[columnIndex])
    override fun getLong(columnIndex: Int): Long = super.getLong(map[columnIndex])
    override fun getFloat(columnIndex: Int): Float = super.getFloat(map[columnIndex])
    override fun getDouble(columnIndex: Int): Double = super.getDouble(map[columnIndex])
    override fun getBlob(columnIndex: Int): ByteArray? = if (map[columnIndex] < 0) null else super.getBlob(map[columnIndex])
}
