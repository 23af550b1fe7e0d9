package com.fenletor.android.mezzo.feature.users

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenletor.android.mezzo.api.requester.user.UserSocketRequester as HubUserSocketRequester

/** Reads the current hub's users from the hub and stores them; without a hub there is nothing to read. */
class UserSocketRequesterImpl(
    private val hubProvider: HubProvider,
    private val hubRequester: HubUserSocketRequester,
) : UserSocketRequester {

    override suspend fun refreshHubUsers() {
        if (hubProvider.hub == null) return
        withContext(Dispatchers.IO) { EventProcessing.processResponse(hubRequester.getHubUsers()) }
    }
}
