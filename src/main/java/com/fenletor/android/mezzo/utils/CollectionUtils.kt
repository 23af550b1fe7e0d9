/*
 * Collection helpers: joining that tolerates null, and a first-match lookup that returns the index
 * together with the element.
 */
package com.fenletor.android.mezzo.utils

import kotlin.collections.joinToString

@JvmOverloads
fun <T> Iterable<T>?.joinToString(separator: CharSequence = ", "): String {
    // A null receiver gives the literal text null instead of throwing.
    return this?.joinToString(
        separator,
        "",
    ) ?: "null"
}

fun <T> List<T>.findWithIndex(predicate: (T) -> Boolean): Pair<Int, T>? {
    val index = this.indexOfFirst(predicate)
    if (index == -1) {
        return null
    }
    return index to this[index]
}
