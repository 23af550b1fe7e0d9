/*
 * Defines the commands a presenter sends to the about screen through Moxy's view state. Persistent
 * commands are replayed when the view reattaches, while dialogs, snackbars and QR codes run once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.presenter.AboutFragmentUiState
import com.fenletor.android.mezzo.preferences.MezzoAboutConfig
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This is the default for every method: only the latest call of each command is kept, and it is
 * replayed when the view reattaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface AboutView : MvpView {
    fun setFirmwareUpdateModeText(text: UiText)
    fun setUiState(uiState: AboutFragmentUiState)
    fun fillAbout(config: MezzoAboutConfig)
    /**
     * Shown once and never replayed, so recreating the view does not reopen the dialog.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageDialog(message: UiText,
                          ok: (() -> Unit)? = null,
                          cancel: (() -> Unit)? = null)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showQrCode(qrCodeContent: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessageSnackbar(message: UiText)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFirmwareUpgradeDialog(firmwareInfo: FirmwareUpgradeInfo)
}
