/*
 * Creates a RoomGroupValidateUseCase from a dispatcher, the room and group storages and a
 * StringProvider, each fetched from the Koin scope every time the factory is called.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupValidateUseCase
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RoomGroupValidateUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The two storages use the KClass lookup while the dispatcher and StringProvider use reified
     * get; none passes a qualifier.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = RoomGroupValidateUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get(RoomStorage::class),
        scope.get(GroupStorage::class),
        scope.get<StringProvider>()
    )
}
