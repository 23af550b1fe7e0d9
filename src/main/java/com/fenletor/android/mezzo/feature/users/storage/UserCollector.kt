/*
 * Wraps a collector, converting each emitted SphereUser to a UserModel; a null value is forwarded
 * as null rather than dropped.
 */
package com.fenletor.android.mezzo.feature.users.storage

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import kotlinx.coroutines.flow.FlowCollector

class UserCollector<T>(val collector: FlowCollector<UserModel?>) :
    FlowCollector<T> {

    override suspend fun emit(it: T) {
        @Suppress("UNCHECKED_CAST")
        collector.emit((it as SphereUser?)?.toUserModel())
    }
}
