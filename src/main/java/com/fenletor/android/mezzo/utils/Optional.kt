package com.fenletor.android.mezzo.utils

/**
 * A value that may be absent, for streams that cannot carry null (RxJava 3).
 */
data class Optional<T>(val value: T?) {
    val isPresent: Boolean get() = value != null

    fun isNotPresent(): Boolean = value == null

    /** The value, which must be present. */
    val strongValue: T get() = get()

    fun get(): T = value ?: throw NoSuchElementException("No value present")

    fun orElse(other: T?): T? = value ?: other

    companion object {
        fun <T> ofNullable(value: T?) = Optional(value)

        fun <T> empty() = Optional<T>(null)
    }
}
