/*
 * Fetches a device's multilevel sensor events over HTTP with Ktor, running the request on the
 * injected dispatcher and decoding the JSON response body into a list of event objects.
 */
package com.fenletor.mezzo.zwavedevices.data.dataSource.remote

import com.fenletor.mezzo.zwavedevices.data.dataSource.remote.json.MultilevelSensorEventJson
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.encodedPath
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ZWaveSphereApiImpl(
    private val client: HttpClient,
    private val backgroundDispatcher: CoroutineDispatcher
) : ZWaveSphereApi {

    override suspend fun getLastMultilevelSensorEvent(deviceNumber: Int): List<MultilevelSensorEventJson> =
        withContext(backgroundDispatcher) {
            client.get {
                url {
                    encodedPath = "/api/v4/zwave/devices/multilevel_sensors"
                    // Adds the device number as a query parameter, so device 7 requests this path
                    // with ?number=7.
                    parameter("number", deviceNumber)
                }
            }.body<List<MultilevelSensorEventJson>>()
        }
}
