package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.ContactsListResponse

/** The current hub's alert contacts on the cloud. */
interface IContactsApiRequester {
    fun getContactList(): ContactsListResponse
}
