package com.fenletor.android.mezzo.utils.bundle

/**
 * Turns a push data value of type [fromClass] into a field value of type [toClass].
 */
abstract class Converter<F, T>(private val fromClass: Class<F>, private val toClass: Class<T>) {
    fun getFromClass(): Class<F> = fromClass

    fun getToClass(): Class<T> = toClass

    abstract fun convert(value: F): T
}

/** The push data key a field is read from, when it is not the field's name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeserializedName(val value: String)

/** A field the push data may leave out. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Optional
