/*
 * Wraps a collector, converting each emitted UserRequest list element by element into
 * UserRequestModels.
 */
package com.fenletor.android.mezzo.feature.users.storage

import com.fenletor.android.mezzo.model.UserRequest
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import kotlinx.coroutines.flow.FlowCollector

class UserRequestsCollector<T>(val collector: FlowCollector<List<UserRequestModel>>) :
    FlowCollector<T> {

    override suspend fun emit(it: T) {
        // Order and length are kept, and an empty list is forwarded as an empty list.
        @Suppress("UNCHECKED_CAST")
        collector.emit((it as List<UserRequest>).map { request -> request.toUserRequestModel() })
    }
}
