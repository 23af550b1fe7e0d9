/*
 * Performs the cloud calls for a hub's alert contacts. Listing is delegated to the injected
 * contacts requester, while add, update and delete go through a Retrofit service built here. Each
 * write sends the access token in a header, wraps the name and number in a JSON body under
 * user_contact, and passes through makeRequest with the SPHERE_CONTACTS activity type.
 */
package com.fenletor.android.mezzo.mvp.model.contacts.api

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CloudServices
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IContactsApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.contacts.ContactJsonResponse
import com.fenletor.android.mezzo.api.response.json.contacts.UserContact
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/** Reads the list through the app's contacts requester; writes each contact itself. */
class ContactsApi(private val requester: IContactsApiRequester) :
    BaseRestApiRequester<ContactsApi.ContactsWriteService>(), IContactsApi {

    /**
     * Holds the Retrofit services for ContactsWriteService, looked up by cloud URL.
     */
    private val services = CloudServices(ContactsWriteService::class.java)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    /**
     * Read on every call, so a changed cloud URL from the configuration provider gets its matching
     * service.
     */
    override val service: ContactsWriteService get() = services.get(cloudUrl)

    /**
     * Returns the list field of the requester's response; this class's own service is not used
     * here.
     */
    override fun getContacts(): List<UserContact> = requester.getContactList().list

    /**
     * Returns the contact from the server's response body rather than echoing the inputs.
     */
    override fun addContact(name: String, phoneNumber: String): UserContact =
        makeRequest(service.addContact(getAccessToken(), ContactRequest(ContactBody(name, phoneNumber))),
            UserActivityType.SPHERE_CONTACTS).userContact

    override fun updateContact(id: Long, name: String, phoneNumber: String): UserContact =
        makeRequest(service.updateContact(getAccessToken(), id, ContactRequest(ContactBody(name, phoneNumber))),
            UserActivityType.SPHERE_CONTACTS).userContact

    /**
     * The response body is not used; the call is made only for its effect.
     */
    override fun deleteContact(id: Long) {
        makeRequest(service.deleteContact(getAccessToken(), id), UserActivityType.SPHERE_CONTACTS)
    }

    class ContactBody(
        @SerializedName("preferred_name") val preferredName: String,
        @SerializedName("phone_number") val phoneNumber: String,
    )

    /**
     * Nests the contact body under the user_contact JSON key.
     */
    class ContactRequest(@SerializedName("user_contact") val userContact: ContactBody)

    interface ContactsWriteService {
        @Headers(USER_AGENT)
        @POST("api/$API_VERSION/user_contacts")
        fun addContact(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Body request: ContactRequest): Call<ContactJsonResponse>

        @Headers(USER_AGENT)
        @PATCH("api/$API_VERSION/user_contacts/{id}")
        fun updateContact(
            @Header(HEADER_ACCESS_TOKEN) accessToken: String,
            @Path("id") id: Long,
            @Body request: ContactRequest,
        ): Call<ContactJsonResponse>

        @Headers(USER_AGENT)
        @DELETE("api/$API_VERSION/user_contacts/{id}")
        fun deleteContact(@Header(HEADER_ACCESS_TOKEN) accessToken: String, @Path("id") id: Long): Call<BaseJsonResponse>
    }
}
