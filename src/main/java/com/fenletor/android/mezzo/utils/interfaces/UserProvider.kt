/*
 * Describes access to the signed-in SphereUser: a nullable value, a role stream, an authorization
 * flag, and a Flow. By default the Flow comes from the shared currentUserObservable, not from the
 * implementer.
 */
package com.fenletor.android.mezzo.utils.interfaces

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.mvp.model.mezzo.currentUserObservable
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

interface UserProvider {

    val sphereUser: SphereUser?
    val userFlow: Flow<Optional<SphereUser>>
        get() = currentUserObservable.asFlow()
    val userRoleObservable: Observable<String>
    var isAuthorized: Boolean
    // the demo account is recognised by its e-mail
    fun isDemoUser(): Boolean {
        // Gives false when sphereUser is null, because null never equals the string.
        return sphereUser?.email == "demo.user@company.example"
    }

    fun requireSphereUser(): SphereUser
}
