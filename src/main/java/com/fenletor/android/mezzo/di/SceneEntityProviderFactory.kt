/*
 * Constructs a SceneEntityProvider from ten dependencies, all resolved unqualified from the Koin
 * scope: storages for geofences, rooms, groups, virtual switches, web actions, sphere users and
 * timers, plus a device provider, the scene database and a dispatcher. RoomStorage, GroupStorage,
 * WebActionStorage and SceneDatabase are requested under those types, so the scope must bind them
 * under those types and not only under the Impl classes that other factories here return.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.feature.timers.storage.TimerStorage
import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorage
import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorage
import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorage
import com.fenletor.android.mezzo.scenes.shared.SceneEntityProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SceneEntityProviderFactory : Function2<Scope, ParametersHolder, SceneEntityProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SceneEntityProvider {
        // get(KClass, qualifier, parameters) takes its return type from the expected argument, not
        // from the class passed in, so a class listed in the wrong slot still compiles and only
        // fails at runtime with a cast error.
        return SceneEntityProvider(scope.get(GeofenceStorage::class, null, null),
                scope.get(IDeviceProvider::class, null, null),
                scope.get(RoomStorage::class, null, null),
                scope.get(GroupStorage::class, null, null),
                scope.get(VirtualSwitchStorage::class, null, null),
                scope.get(WebActionStorage::class, null, null),
                scope.get(SphereUserStorage::class, null, null),
                scope.get(SceneDatabase::class, null, null),
                scope.get(TimerStorage::class, null, null),
                scope.get(CoroutineDispatcher::class, null, null)
        )
    }
}
