/*
 * Creates NotificationSettingsStorage for Koin, taking a CoroutineDispatcher and a HubProvider
 * from the scope in constructor order and ignoring any passed parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.notifications.NotificationSettingsStorage
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationSettingsStorageFactory :
    Function2<Scope, ParametersHolder, NotificationSettingsStorage> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = NotificationSettingsStorage(
        p1.get<CoroutineDispatcher>(),
        p1.get<HubProvider>()
    )
}
