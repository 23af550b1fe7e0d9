/*
 * Registers the users feature in a Koin module: each remote API interface is bound to its
 * implementation, and both repositories are built from dependencies that Koin resolves by
 * constructor parameter type.
 */
package com.fenletor.mezzo.sphereUsers.di

import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.UserRequestsApi
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.UserRequestsApiImpl
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.UsersApi
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.UsersApiImpl
import com.fenletor.mezzo.sphereUsers.data.repository.UserRequestsRepository
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository

import org.koin.dsl.module

fun sphereUsersFeatureModule() = module {
    // Declaring the interface type lets callers ask for UsersApi while Koin hands out one shared
    // UsersApiImpl.
    single<UsersApi> {
        UsersApiImpl(get())
    }
    single<UserRequestsApi> {
        UserRequestsApiImpl(get())
    }
    single {
        UsersRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        UserRequestsRepository(
            get(),
            get(),
            get()
        )
    }
}
