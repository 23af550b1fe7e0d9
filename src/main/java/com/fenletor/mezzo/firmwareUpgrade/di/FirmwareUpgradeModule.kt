/*
 * Registers the firmware upgrade graph with Koin: storage, repository and use cases are factories,
 * so each injection gets a new instance, and the view model takes a WorkManager given at request
 * time.
 */
package com.fenletor.mezzo.firmwareUpgrade.di

import androidx.work.WorkManager
import com.fenletor.mezzo.firmwareUpgrade.FirmwareUpgradeViewModel
import com.fenletor.mezzo.firmwareUpgrade.repositories.FirmwareRepository
import com.fenletor.mezzo.firmwareUpgrade.storages.FirmwareStorage
import com.fenletor.mezzo.firmwareUpgrade.storages.FirmwareStorageImpl
import com.fenletor.mezzo.firmwareUpgrade.useCases.DownloadFirmwareUseCase
import com.fenletor.mezzo.firmwareUpgrade.useCases.FirmwareUpgradeMainUseCase
import com.fenletor.mezzo.firmwareUpgrade.useCases.UpdateFirmwareUseCase
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The firmware upgrade screen and worker: FirmwareUpgradeDialog passes its WorkManager as the
 * view model's parameter; FirmwareUpgradeWorker injects UpdateFirmwareUseCase.
 */
val firmwareUpgradeModule = module {
    // Requests for FirmwareStorage get FirmwareStorageImpl; factoryOf fills its constructor from
    // the graph.
    factoryOf(::FirmwareStorageImpl) bind FirmwareStorage::class
    factoryOf(::FirmwareRepository)
    factoryOf(::DownloadFirmwareUseCase)
    factoryOf(::UpdateFirmwareUseCase)
    factoryOf(::FirmwareUpgradeMainUseCase)
    // Both get() calls resolve their arguments by type, while the WorkManager comes only from the
    // parameters, so a request without one cannot build the view model.
    viewModel { (workManager: WorkManager) -> FirmwareUpgradeViewModel(get(), workManager, get()) }
}
