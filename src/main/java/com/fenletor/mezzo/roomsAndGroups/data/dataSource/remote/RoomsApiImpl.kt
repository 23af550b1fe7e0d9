/*
 * Does for rooms what the group calls do for groups: each method builds a request against
 * /api/rooms with the room number, plus the name when adding, then executes it through the client
 * without reading the response.
 */
package com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.encodedPath

class RoomsApiImpl(
    private val client: HttpClient
) : RoomsApi {

    override suspend fun putRoomOnSphere(name: String, number: Int) {
        val builder = HttpRequestBuilder().apply {
            url {
                encodedPath = "/api/rooms"
                parameter("number", number)
                parameter("name", name)
            }
            method = HttpMethod.Put
        }
        HttpStatement(builder, client).execute()
    }

    override suspend fun deleteRoomFromSphere(number: Int) {
        val builder = HttpRequestBuilder().apply {
            url {
                encodedPath = "/api/rooms"
                // Delete identifies the room by number alone, so number 5 yields
                // /api/rooms?number=5 with no name.
                parameter("number", number)
            }
            method = HttpMethod.Delete
        }
        HttpStatement(builder, client).execute()
    }
}
