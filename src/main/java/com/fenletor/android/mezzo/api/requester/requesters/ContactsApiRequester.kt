/*
 * Loads the user's contacts from the cloud with the stored access token and hands
 * ContactsListResponse only the list taken from the JSON wrapper.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IContactsApiRequester
import com.fenletor.android.mezzo.api.response.ContactsListResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.contacts.UserContact
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

class ContactsApiRequester : BaseRestApiRequester<ContactsApiRequester.ContactsService>(), IContactsApiRequester {

    /**
     * Read once at construction. The service is built from this URL by a CloudServices cache that
     * only this instance owns, so later URL changes don't reach it.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: ContactsService = CloudServices(ContactsService::class.java).get(cloudUrl)

    override fun getContactList(): ContactsListResponse =
        ContactsListResponse(makeRequest(service.getContacts(getAccessToken()), UserActivityType.SPHERE_CONTACTS).userContacts)

    /**
     * Wrapper for the cloud's contacts JSON; userContacts defaults to an empty list when it is
     * constructed without one.
     */
    class UserContactsJson(val userContacts: List<UserContact> = emptyList()) : BaseJsonResponse()

    interface ContactsService {
        @Headers(USER_AGENT)
        @GET("api/$API_VERSION/user_contacts")
        fun getContacts(@Header(HEADER_ACCESS_TOKEN) accessToken: String): Call<UserContactsJson>
    }
}
