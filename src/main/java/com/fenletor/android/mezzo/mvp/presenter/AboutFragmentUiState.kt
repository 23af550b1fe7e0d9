package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/** The about screen: sync progress, the optional version rows and the buttons. */
data class AboutFragmentUiState(
    val inProgress: Boolean,
    val zWaveVersionPo: ViewState,
    val voiceFileVersionPo: ViewState,
    val errors: ItemState,
    val fwUpgradeButton: ItemState,
    val firmwareUpdateModeButton: ItemState,
)
