/*
 * Refreshes the two user lists through separate sources: the socket requester for hub users and
 * the users repository for cloud users.
 */
package com.fenletor.android.mezzo.sync.useCases

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

/** The hub's own users (phones), then the cloud's users of this hub. */
class UsersSyncUseCaseImpl(
    private val dispatcher: CoroutineDispatcher,
    private val socketRequester: IWirelessSocketRequester,
    private val usersRepository: UsersRepository
) : UsersSyncUseCase {

    override fun refreshHubUsers() = socketRequester.getHubUsers()

    /**
     * runBlocking runs the suspend refresh on the given dispatcher and blocks the calling thread
     * until it ends, returning its result.
     */
    override fun refreshSphereUsers() = runBlocking(dispatcher) { usersRepository.refresh() }
}
