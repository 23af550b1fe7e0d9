/*
 * Wraps a collector, converting each emitted SphereUser list into a UserModel list of the same
 * order and length before forwarding it.
 */
package com.fenletor.android.mezzo.feature.users.storage

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

class UsersCollector<T>(val collector: FlowCollector<List<UserModel>>) :
    FlowCollector<T> {

    override suspend fun emit(it: T) {
        @Suppress("UNCHECKED_CAST")
        collector.emit((it as List<SphereUser>).map { request -> request.toUserModel() })
    }
}
