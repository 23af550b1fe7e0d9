/*
 * Response extending BaseNotEventResponse that carries one Long field, number.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.hubResponse

import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse

class AddGeofenceResponse(
    val number: Long
) : BaseNotEventResponse()
