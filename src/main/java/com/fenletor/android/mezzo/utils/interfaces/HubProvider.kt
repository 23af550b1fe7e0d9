/*
 * Exposes the current Mezzo hub as a nullable value, an Rx stream of Optional, and a Flow derived
 * from that stream. isHubActivated gives false when no hub is set.
 */
package com.fenletor.android.mezzo.utils.interfaces

import com.fenletor.android.mezzo.model.Mezzo
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

interface HubProvider {

    val hub: Mezzo?
    fun isHubActivated() = hub?.isActivated ?: false
    val hubObservable: Observable<Optional<Mezzo>>
    val hubFlow: Flow<Optional<Mezzo>>
        get() = hubObservable.asFlow()
    fun requireHub(): Mezzo

}
