package com.fenletor.android.mezzo.api.response.json.entitiesOrder

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

/** An entity's place in the user's order, as the cloud keeps it. */
data class OrderedEntity(
    val type: SphereSortedEntityType,
    val position: Int,
    val modelNumber: String?,
    val parentNumber: String? = null,
    val isKey: Boolean? = null,
)

class OrderedDevicesJsonResponse(val entities: List<OrderedEntity> = emptyList()) : BaseJsonResponse()

class OrderedScenesJsonResponse(val entities: List<OrderedEntity> = emptyList()) : BaseJsonResponse()
