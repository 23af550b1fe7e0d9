/*
 * Refreshes users by running three loads concurrently in the caller's scope, flagging the listed
 * user whose sphereUserId matches the current user, then saving both in parallel.
 */
package com.fenletor.mezzo.sphereUsers.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun UsersRepository.refreshBody(scope: CoroutineScope) {
    val deferredResponse = scope.async { usersResponseDeferred(this@refreshBody) }
    val deferredUserResponse = scope.async { currentUserResponseDeferred(this@refreshBody) }
    val deferredHubUser =  scope.async { hubUsersDeferred(this@refreshBody) }

    awaitAll(deferredResponse, deferredUserResponse, deferredHubUser)

    // getCompleted is legal only because awaitAll has already finished; any failed load throws
    // from awaitAll instead.
    val users =
        deferredResponse.getCompleted()
    val user =
        deferredUserResponse.getCompleted()

    users.forEach {
        it.current = it.sphereUserId == user.sphereUserId
    }

    val jobUnitUser = scope.async { updateUnitUser(user) }
    val jobUsers = scope.async { putUsers(users) }
        awaitAll(jobUnitUser, jobUsers)
}
