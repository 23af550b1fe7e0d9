/*
 * Calls the incoming user-request endpoints through Ktor. getAll decodes the list response and
 * maps each JSON entry to a domain model, while the approve and reject calls post to a path built
 * from one request id.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote

import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json.SphereUserRequestListJson
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.encodedPath
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class UserRequestsApiImpl(private val client: HttpClient) : UserRequestsApi {

    override suspend fun getAll(): List<UserRequestModel> {
        val response: SphereUserRequestListJson = client.get {
            url {
                encodedPath = "/api/v4/user_requests/incoming"
            }
        }.body()
        // An empty userRequests list from the server yields an empty result.
        return response.userRequests.map { it.toUserRequestModel() }
    }

    override suspend fun approveRequest(requestId: Int, userRole: UserType) {
        // Serialized enum value comes quoted; the query parameter needs the bare name
        val roleName = Json.encodeToString(userRole).replace("\"", "")
        // The response body is never read, so callers learn of a failure only through what the
        // client throws.
        client.post {
            url {
                encodedPath = "/api/v4/user_requests/$requestId/approve"
                // Inside the url block this adds a query parameter, so an enum that serializes as
                // "X" is sent as role=X.
                parameter("role", roleName)
            }
        }
    }

    override suspend fun rejectRequest(requestId: Int) {
        client.post {
            url {
                encodedPath = "/api/v4/user_requests/$requestId/reject"
            }
        }
    }
}
