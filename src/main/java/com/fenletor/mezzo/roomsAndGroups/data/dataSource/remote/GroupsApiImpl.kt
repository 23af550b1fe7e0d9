/*
 * Asks the server to add or remove a group over HTTP using the injected Ktor client. Each method
 * sets only a path, query parameters and a verb, executes the request and drops the response.
 */
package com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.encodedPath

class GroupsApiImpl(
    private val client: HttpClient
) : GroupsApi {

    override suspend fun putGroupOnSphere(name: String, number: Int) {
        val builder = HttpRequestBuilder().apply {
            url {
                encodedPath = "/api/groups"
                // Values go in the query string, not a body: number 3 and name Hall give
                // /api/groups?number=3&name=Hall.
                parameter("number", number)
                parameter("name", name)
            }
            method = HttpMethod.Put
        }
        HttpStatement(builder, client).execute()
    }

    override suspend fun deleteGroupFromSphere(number: Int) {
        val builder = HttpRequestBuilder().apply {
            url {
                encodedPath = "/api/groups"
                parameter("number", number)
            }
            method = HttpMethod.Delete
        }
        HttpStatement(builder, client).execute()
    }
}
