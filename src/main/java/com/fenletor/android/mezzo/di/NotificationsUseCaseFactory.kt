/*
 * Wires NotificationsUseCase for Koin: a dispatcher, the notifications API requester, the settings
 * storage and a HubProvider are each resolved from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.INotificationsApiRequester
import com.fenletor.android.mezzo.feature.notifications.INotificationSettingsStorage
import com.fenletor.android.mezzo.mvi.useCase.NotificationsUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationsUseCaseFactory :
    Function2<Scope, ParametersHolder, NotificationsUseCase> {

    /**
     * The storage is requested through INotificationSettingsStorage, so it receives whatever
     * implementation is bound to that interface rather than a specific class.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) = NotificationsUseCase(
        p1.get<CoroutineDispatcher>(),
        p1.get<INotificationsApiRequester>(),
        p1.get<INotificationSettingsStorage>(),
        p1.get<HubProvider>()
    )
}
