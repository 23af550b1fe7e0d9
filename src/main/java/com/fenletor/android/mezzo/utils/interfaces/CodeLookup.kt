package com.fenletor.android.mezzo.utils.interfaces

/*
 * Enum constants by the code the hub sends: each enum here has a `code: Int` (or `uniqueCode: Int`) property.
 */

private fun Enum<*>.code(): Int =
    (javaClass.methods.firstOrNull { it.name == "getCode" } ?: javaClass.getMethod("getUniqueCode")).invoke(this) as Int

fun <T : Enum<T>> Array<T>.fromCode(code: Int?): T? = firstOrNull { it.code() == code }

fun <T : Enum<T>> Array<T>.fromCode(code: Int?, default: T): T = fromCode(code) ?: default

@JvmName("fromCodeIn")
fun <T : Enum<T>> fromCode(values: Array<T>, code: Int?): T? = values.fromCode(code)
