/*
 * Registers Koin factories for the user screens' view models and the refresh use case, so each
 * request builds a new instance. Shared dependencies resolve through get(), while screen-specific
 * values arrive as parameters at injection time, and their order and types must match each
 * destructured lambda.
 */
package com.fenletor.mezzo.sphereUsers.di

import com.fenletor.mezzo.sphereUsers.screens.changePassword.ChangePasswordViewModel
import com.fenletor.mezzo.sphereUsers.screens.changePinCode.ChangePinCodeViewModel
import com.fenletor.mezzo.sphereUsers.screens.editUser.EditUserViewModel
import com.fenletor.mezzo.sphereUsers.screens.requestDetails.RequestDetailsViewModel
import com.fenletor.mezzo.sphereUsers.screens.requestsList.RequestListViewModel
import com.fenletor.mezzo.sphereUsers.screens.usersList.UsersListViewModel
import com.fenletor.mezzo.sphereUsers.useCase.RefreshUsersUseCase

import org.koin.core.module.Module
import org.koin.dsl.module

fun sphereUsersAndroidModule() : Module = module {
    factory {
        UsersListViewModel(
            scope = get(),
            repository = get()
        )
    }
    factory {
        RequestListViewModel(
            repository = get(),
            usersRepository = get(),
        )
    }
    factory { (requestId: String) ->
        RequestDetailsViewModel(
            repository = get(),
            modelId = requestId
        )
    }

    factory { (userId: String) ->
        EditUserViewModel(
            repository = get(),
            modelId = userId,
            contentResolver = get(),
            mezzoStorage = get()
        )
    }

    // Takes two parameters in order: an Int user id, then the previous screen name, which is
    // passed on as modelId.
    factory { (userId: Int, previousScreen : String) ->
        ChangePasswordViewModel(
            repository = get(),
            userId = userId,
            modelId = previousScreen
        )
    }
    // The Int parameter becomes sphereUserId, while hubType comes from the graph.
    factory { (userId: Int) ->
        ChangePinCodeViewModel(
            repository = get(),
            sphereUserId = userId,
            hubType = get(),
        )
    }
    // Both constructor arguments are resolved by type from the Koin graph.
    factory { RefreshUsersUseCase(get(), get()) }
}
