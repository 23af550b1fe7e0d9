/*
 * Filters the interactor's hub stream to activated hubs whose unitUser role is ADMIN, applying the
 * filter to every emitted list.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAdminHubsUseCase(private val mezzoInteractor: IMezzoInteractor) {
    fun fetchAdminHubs(): Flow<List<Mezzo>> {
        // A null unitUser fails the role check, dropping that hub.
        return mezzoInteractor.fetchHubs()
            .map { hubs: List<Mezzo> ->
                hubs.filter { it.isActivated && it.unitUser?.role == UserType.ADMIN }
            }
    }
}
