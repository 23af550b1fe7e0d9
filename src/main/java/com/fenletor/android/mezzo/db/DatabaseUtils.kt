package com.fenletor.android.mezzo.db

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.fenletor.android.mezzo.briteProvider
import com.fenletor.android.mezzo.scenes.serialization.getSceneGson
import com.fenletor.android.mezzo.utils.Optional
import com.fenletor.android.mezzo.utils.toV3
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.util.Date
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.convert.EntityConverter
import nl.qbusict.cupboard.convert.FieldConverter
import nl.qbusict.cupboard.convert.FieldConverterFactory

/** The table URI of each entity class. */
val uriToClass: Map<Class<*>, Uri> get() = MezzoContentProvider.classToUri

/** "('1','2')" for an IN clause. */
fun createSelectionList(values: Collection<String>): String =
    values.joinToString(",", "(", ")") { "'" + it.replace("'", "''") + "'" }

/** Rows of [clazz] at [uri], emitted again on every change of the table. */
fun <T> loadFromDatabaseRx3(
    uri: Uri,
    clazz: Class<T>,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
    notifyForDescendants: Boolean = false
): Observable<List<T>> {
    MezzoContentProvider.mezzoCupboard
    return briteProvider.createQuery(uri, projection, selection, selectionArgs, sortOrder, notifyForDescendants)
        .mapToList { cursor -> MezzoContentProvider.mezzoCupboard.withCursor(cursor).get(clazz) }
        .toV3()
}

/** The first row of T matching [selection], emitted again on every change of its table. */
inline fun <reified T> loadEntityFromDatabaseRx3(selection: String? = null, vararg selectionArgs: String): Observable<Optional<T>> {
    val uri = uriToClass[T::class.java] ?: throw IllegalArgumentException("Not found uri for class ${T::class.java}")
    val args: Array<String>? = if (selectionArgs.isEmpty()) null else arrayOf(*selectionArgs)
    return loadFromDatabaseRx3(uri, T::class.java, null, selection, args, null, false)
        .map { Optional(it.firstOrNull()) }
}

/**
 * Stores every field type that cupboard can't store itself (lists, data classes, times) as a JSON
 * text column.
 */
internal object JsonFieldConverterFactory : FieldConverterFactory {
    // The scenes' conditions and actions are stored in their JSON form, which names each one's type.
    private val gson: Gson = getSceneGson().newBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, object : TypeAdapter<LocalDateTime>() {
            override fun write(out: JsonWriter, value: LocalDateTime?) {
                if (value == null) out.nullValue() else out.value(value.toString())
            }

            override fun read(reader: JsonReader): LocalDateTime? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return LocalDateTime.parse(reader.nextString())
            }
        })
        .create()

    override fun create(cupboard: Cupboard, type: Type): FieldConverter<*>? {
        if (type is Class<*>) {
            if (type.isPrimitive || type.isEnum || type == String::class.java || type == ByteArray::class.java ||
                Number::class.java.isAssignableFrom(type) || type == java.lang.Boolean::class.java ||
                type == java.lang.Character::class.java || Date::class.java.isAssignableFrom(type) ||
                cupboard.isRegisteredEntity(type)
            ) return null
        }
        return object : FieldConverter<Any?> {
            override fun fromCursorValue(cursor: Cursor, columnIndex: Int): Any? =
                cursor.getString(columnIndex)?.let { gson.fromJson<Any?>(it, type) }

            override fun toContentValue(value: Any?, key: String, values: ContentValues) {
                if (value == null) values.putNull(key) else values.put(key, gson.toJson(value, type))
            }

            override fun getColumnType(): EntityConverter.ColumnType = EntityConverter.ColumnType.TEXT
        }
    }
}

/** The rows of [clazz] at [uri] that belong to the hub with id [hubId] (column [hubColumn]). */
fun <T> fetchForHub(uri: Uri, clazz: Class<T>, hubId: Long?, hubColumn: String = "mezzo_id"): List<T> {
    hubId ?: return emptyList()
    return com.fenletor.android.mezzo.cupboard.query(uri, clazz).withSelection("$hubColumn = ?", hubId.toString()).list()
}
