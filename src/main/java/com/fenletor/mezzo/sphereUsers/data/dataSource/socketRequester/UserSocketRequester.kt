package com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester

/** The users kept on the current hub, read over its socket. */
interface UserSocketRequester {
    /** Reads the hub's users again and stores them. */
    suspend fun refreshHubUsers()
}
