/*
 * A shared contract that turns a spec string into a value and reuses that lookup as a Gson
 * deserializer.
 */
package com.fenletor.android.mezzo.api.utils

import com.google.gson.JsonDeserializer

interface Deserializer<T> {

    fun getBySpec(spec: String): T

    fun getJsonDeserializer(): JsonDeserializer<T> {
        return JsonDeserializer { element, type, jsonDeserializationContext ->
            getBySpec(element.asString)
        }
    }
}
