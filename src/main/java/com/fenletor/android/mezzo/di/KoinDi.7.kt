package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvi.useCase.roomGroup.AddDeviceToRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetDevicesForRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetRoomsGroupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RemoveDeviceFromRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupListUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupValidateUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.SaveRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.AddDeviceToRoomGroupFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.EditRoomGroupFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.RoomGroupContentFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.RoomGroupListFragment
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.AddDeviceToRoomGroupViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.EditRoomGroupViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupContentViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

object KoinDi {

    private val automationModule = module(definitions = {
        factory {
            // Each get() is resolved by its constructor parameter type, and factory builds a new
            // instance on every request.
            RoomGroupListUseCase(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        factoryOf(::AddDeviceToRoomGroupUseCase)

        scope<RoomGroupListFragment>() {
            viewModel { (briefConfig: Boolean) ->
                RoomGroupListViewModel(get(), get(), briefConfig, get(), get())
            }
        }
        scope<EditRoomGroupFragment>() {

            // Scoped to the fragment's scope, so one instance is shared by everything resolved
            // there and is dropped when that scope closes.
            scopedOf(::RoomGroupValidateUseCase)

            scopedOf(::SaveRoomGroupUseCase)

            // Parameters are destructured by position, so the caller's parametersOf must pass
            // isEdit, briefConfig, defaultRoomId in this order; swapping the two Booleans would
            // still compile and resolve.
            viewModel { (isEdit: Boolean, briefConfig: Boolean, defaultRoomId: Long) ->
                EditRoomGroupViewModel(get(), get(), isEdit, briefConfig, defaultRoomId, get(), get(), get(), get(), get(), get())
            }
        }

        scope<AddDeviceToRoomGroupFragment>() {
            viewModel { (config: Boolean, defaultRoomId: Long) ->
                AddDeviceToRoomGroupViewModel(config, defaultRoomId, get(), get())
            }
        }

        scope<RoomGroupContentFragment>() {
            // groupId must come first in parametersOf, then config.
            viewModel { (groupId: Long, config: Boolean) ->
                RoomGroupContentViewModel(groupId, config, get(), get(), get(), get())
            }
        }

        factoryOf(::GetDevicesForRoomGroupUseCase)

        factoryOf(::GetRoomsGroupsUseCase)
        factoryOf(::RemoveDeviceFromRoomGroupUseCase)
    })

}
