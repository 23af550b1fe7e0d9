/*
 * Fills a new instance of a given class from a map of string push data by reflection. extract
 * builds the object and, for each public non-static field, takes its key from DeserializedName or
 * else the field name, then passes any value found to tryToSetField. tryToSetField uses the first
 * converter whose target class is the field type. Otherwise it assigns the value directly to
 * String fields. Converters added later are tried after the four built-in ones, so they never
 * replace those for the same type.
 */
package com.fenletor.android.mezzo.utils.bundle

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.bundle.converters.StringToBooleanConverter
import com.fenletor.android.mezzo.utils.bundle.converters.StringToDateConverter
import com.fenletor.android.mezzo.utils.bundle.converters.StringToIntConverter
import com.fenletor.android.mezzo.utils.bundle.converters.StringToPrimitiveIntConverter
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class PushDataDeserializer : ILoggable {
    private val converters: MutableList<Converter<String, out Any>> = ArrayList()

    init {
        converters.add(StringToIntConverter())
        converters.add(StringToPrimitiveIntConverter())
        converters.add(StringToBooleanConverter())
        converters.add(StringToDateConverter())
    }

    fun addConverter(converter: Converter<String, out Any>) {
        converters.add(converter)
    }

    fun addConverters(converters: List<Converter<String, out Any>>) {
        this.converters.addAll(converters)
    }

    @Throws(Exception::class)
    fun <T> extract(data: Map<String, String>, tClass: Class<T>): T {
        val result: T
        result = try {
            // newInstance needs an accessible no-argument constructor; these two failures are
            // rethrown as RuntimeException.
            tClass.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Unable to instantiate class: " + e.message)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Unable to instantiate class: " + e.message)
        }
        // getFields returns only public fields, inherited ones included, so private fields are
        // never filled.
        val fields: Array<Field> = tClass.getFields()
        for (field in fields) {
            // Static fields (such as the "$stable" the Compose compiler adds) are no push data.
            if (Modifier.isStatic(field.modifiers)) continue
            val dnAnnotation: DeserializedName? = field.getAnnotation(DeserializedName::class.java)
            val optionalAnnotation: Optional? = field.getAnnotation(Optional::class.java)
            val key = dnAnnotation?.value ?: field.name
            val value: String? = data[key]
            if (value != null) {
                tryToSetField(result, field, value)
                continue
            }
            // A key may be missing only on Optional fields, which keep the value the constructor
            // gave them.
            if (optionalAnnotation == null) {
                val errMessage = "No key ($key) in push data"
                log(errMessage)
                throw RuntimeException(errMessage)
            }
        }
        return result
    }

    private fun <T> tryToSetField(t: T, field: Field, value: String) {
        val fieldType: Class<*> = field.type
        log("Field: " + field.name + ", Type:" + fieldType.name + ", Value class: " + value::class.java.name)
        for (converter in converters) {
            // value::class.java is always String here, so the target class decides the match;
            // since classes are compared by identity, boxed and primitive types need separate
            // converters.
            if (converter.getFromClass() === value::class.java
                && converter.getToClass() === fieldType
            ) {
                field.set(t, converter.convert(value))
                return
            }
        }
        // With no matching converter, only a String field is set; any other field keeps its value
        // without an error.
        if (fieldType == value::class.java) {
            field[t] = value
        }
    }
}
