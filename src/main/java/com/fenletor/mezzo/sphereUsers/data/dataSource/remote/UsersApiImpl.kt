/*
 * Implements UsersApi as HTTP calls to /api/v4 endpoints through the injected Ktor client,
 * covering the user list, the current user, profile fields, password, avatar, role, PIN and unit
 * links. Only the path is set here, so the host and any authentication come from how the client is
 * configured. Read calls decode a JSON wrapper with body<T>() and convert it to a domain type.
 * Write calls send data as query parameters, a JSON map or a multipart form, and discard the
 * response. The class holds no state besides the client, so calls need no particular order.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote

import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json.ChangeAvatarResponseJson
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json.GetPinCodeResponseJson
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json.SphereUsersListJson
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json.WhoAmIJson
import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.encodedPath

class UsersApiImpl(private val client: HttpClient): UsersApi {

    /**
     * Decodes the whole list wrapper and converts each entry with toUserModel, so an empty list
     * from the server gives an empty list.
     */
    override suspend fun getAll(): List<UserModel> = client.get {
        url {
            encodedPath = "/api/v4/sphere_users"
        }
    }.body<SphereUsersListJson>().sphereUsers.map { it.toUserModel() }

    override suspend fun delete(userId: Int, unitUserId: Int) {
        client.delete {
            url {
                // The link id goes in the path, while userId goes in the sphere_user_id query
                // parameter. Swapping the two arguments targets a different link.
                encodedPath = "/api/v4/unit_links/$unitUserId"
                parameter("sphere_user_id", userId)
            }
        }
    }

    override suspend fun changePassword(userId: Int, oldPassword: String, newPassword: String) {
        client.patch {
            url {
                encodedPath = "/api/v4/sphere_user/$userId/change_password"
            }
            // The passwords go in the body, not the URL, which servers and proxies log.
            contentType(ContentType.Application.Json)
            // Sending a Map this way needs the client to have a JSON serializer installed, which
            // turns the map into an object with the two keys.
            setBody(mapOf("old_password" to oldPassword, "new_password" to newPassword))
        }
    }

    override suspend fun changeAvatar(userId: Int, file: ByteArray, fileName: String): AvatarUrl =
        client.post {
            url {
                encodedPath = "/api/v4/sphere_users/avatar_file"
            }
            setBody(
                MultiPartFormDataContent(
                    formData {
                        append(
                            key = "avatar",
                            value = file,
                            headers = Headers.build {
                                // The part is always labelled image/png, whatever bytes are
                                // passed, and the file name is placed between the quotes exactly
                                // as given.
                                append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                                append(HttpHeaders.ContentType, "image/png")
                            }
                        )
                    }
                )
            )
        }.body<ChangeAvatarResponseJson>().toAvatarUrl()

    override suspend fun update(user: UserModel) {
        client.patch {
            url {
                encodedPath = "/api/v4/sphere_users"
                // Ktor's parameter skips null values, so a null field, for example middleName,
                // sends no middle_name parameter at all rather than an empty one.
                parameter("phone_number", user.phoneNumber)
                parameter("email", user.email)
                parameter("first_name", user.firstName)
                parameter("last_name", user.lastName)
                parameter("middle_name", user.middleName)
                parameter("preferred_name", user.preferredName)
            }
        }
    }

    override suspend fun getCurrent(): UserModel {
        return client.get {
            url {
                encodedPath = "/api/v4/sphere_users/who_am_i"
            }
        }.body<WhoAmIJson>().sphereUser.toUserModel()
    }

    override suspend fun changeRole(unitUserId: Int, userType: UserType, sphereUserId: Int) {
        client.patch {
            url {
                encodedPath = "/api/v4/sphere_users/$sphereUserId/unit_user"
                // The unit user id is sent under the name "number", and the role is sent in the
                // form that UserType.convertToSphereFormat produces, not as the enum name.
                parameter("number", unitUserId)
                parameter("role", UserType.convertToSphereFormat(userType))
            }
        }
    }

    override suspend fun getUserPin(sphereUserId: Int): String =
        client.get {
            url {
                encodedPath = "/api/v4/sphere_user/$sphereUserId/pin"
            }
        }.body<GetPinCodeResponseJson>().pin

    override suspend fun changeUserPin(sphereUserId: Int, newPin: String) {
        client.patch {
            url {
                encodedPath = "/api/v4/sphere_user/$sphereUserId/pin"
                // The new PIN goes as a query parameter, and needs_sync_with_device is always sent
                // as false from this method.
                parameter("new_pin", newPin)
                parameter("needs_sync_with_device", false)
            }
        }
    }
}
