package com.fenletor.android.mezzo.api.request

/** The new order of one kind of entity ([model]: "devices" or "scenes") on the cloud. */
data class SortedEntitiesOrderRequest(val model: String, val entities: List<SortedEntityOrderRequest>)

/**
 * One entity at [position]: its number on the hub, its type's spec, and for a Z-Wave endpoint its
 * parent's number, for a wireless device whether it is a key.
 */
data class SortedEntityOrderRequest(
    val modelNumber: String,
    val type: String,
    val position: Int,
    val parentNumber: String? = null,
    val isKey: Boolean? = null,
)
