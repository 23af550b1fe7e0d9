/*
 * Creates a UserCloudActivityViewModel backed by the UserActivityDatabase abstraction and a
 * CoroutineDispatcher, both resolved from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel

import com.fenletor.android.mezzo.db.provider.abstraction.UserActivityDatabase
import com.fenletor.android.mezzo.mvi.viewModel.hardware.UserCloudActivityViewModel

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserCloudActivityViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The dispatcher uses the same unqualified CoroutineDispatcher lookup as the other
        // ViewModel definitions here, so whichever binding the scope holds for that type is what
        // all of them receive.
        return UserCloudActivityViewModel(
            scope.get(CoroutineDispatcher::class, null, null),
            scope.get(UserActivityDatabase::class, null, null)
        )

    }
}
