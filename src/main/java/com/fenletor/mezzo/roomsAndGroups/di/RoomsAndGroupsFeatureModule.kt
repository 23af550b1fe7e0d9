/*
 * Registers the room and group API implementations with Koin as factories, so each injection of
 * RoomsApi or GroupsApi gets a new instance whose HttpClient is resolved from the graph.
 */
package com.fenletor.mezzo.roomsAndGroups.di

import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.GroupsApi
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.GroupsApiImpl
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.RoomsApi
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.RoomsApiImpl
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

fun roomsAndGroupsFeatureModule() = module {
    factoryOf(::RoomsApiImpl) bind RoomsApi::class
    factoryOf(::GroupsApiImpl) bind GroupsApi::class
}
