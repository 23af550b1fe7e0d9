/*
 * Parses a string into a Boolean: true only for "true" in any letter case, otherwise false.
 */
package com.fenletor.android.mezzo.utils.bundle.converters

import com.fenletor.android.mezzo.utils.bundle.Converter

class StringToBooleanConverter : Converter<String, Boolean>(String::class.java, Boolean::class.java) {
    override fun convert(value: String): Boolean = java.lang.Boolean.valueOf(value)
}
