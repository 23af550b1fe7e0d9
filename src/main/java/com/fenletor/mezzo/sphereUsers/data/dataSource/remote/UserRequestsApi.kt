package com.fenletor.mezzo.sphereUsers.data.dataSource.remote

import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

/**
 * The requests of other users to join the current hub, which its admin answers.
 */
interface UserRequestsApi {
    suspend fun getAll(): List<UserRequestModel>

    suspend fun approveRequest(requestId: Int, userRole: UserType)

    suspend fun rejectRequest(requestId: Int)
}
