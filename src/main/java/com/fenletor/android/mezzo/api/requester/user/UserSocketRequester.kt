package com.fenletor.android.mezzo.api.requester.user

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.response.HubUserListResponse

/** The hub side of the users screen, wrapped by feature.users.UserSocketRequesterImpl. */
interface UserSocketRequester {
    /** The hub's own users (phones), read from the hub. */
    fun getHubUsers(): HubUserListResponse
}

class UserSocketRequesterImpl(private val wirelessRequester: IWirelessSocketRequester) : UserSocketRequester {
    override fun getHubUsers(): HubUserListResponse = wirelessRequester.getHubUsers()
}
