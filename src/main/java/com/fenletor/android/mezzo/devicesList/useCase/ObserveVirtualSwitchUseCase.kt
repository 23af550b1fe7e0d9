/*
 * Reads the current hub's virtual switch rows as an RxJava Observable, and as a coroutine Flow
 * over the same query.
 */
package com.fenletor.android.mezzo.devicesList.useCase

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.asFlow

/**
 * The current hub's virtual switches as stored in the local database, emitted again on each change.
 */
class ObserveVirtualSwitchUseCase(private val hubProvider: HubProvider) {

    /**
     * The hub id is read once, here, and bound as the only selection argument, so an Observable
     * already built keeps filtering on that hub.
     */
    fun observeVirtualSwitches(): Observable<List<VirtualSwitch>> = loadFromDatabaseRx3(
        MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH,
        VirtualSwitch::class.java,
        null,
        "mezzo_id = ?",
        arrayOf(hubProvider.requireHub().id.toString())
    )

    /**
     * flowOn runs the upstream subscription on dispatcher.
     */
    fun getVirtualSwitchesFlow(dispatcher: CoroutineDispatcher): Flow<List<VirtualSwitch>> =
        observeVirtualSwitches().asFlow().flowOn(dispatcher)
}
