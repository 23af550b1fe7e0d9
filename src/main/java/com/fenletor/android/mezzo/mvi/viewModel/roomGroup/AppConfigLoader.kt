package com.fenletor.android.mezzo.mvi.viewModel.roomGroup

import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity

/** Hands each app config of the current hub to onConfig, for as long as the caller's scope runs. */
internal suspend fun loadAppConfig(useCase: GetAppConfigUseCase, onConfig: (AccountEntity) -> Unit) {
    useCase.getAppConfigFlow().collect { onConfig(it) }
}
