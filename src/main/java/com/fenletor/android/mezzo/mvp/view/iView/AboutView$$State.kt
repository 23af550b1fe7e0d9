/*
 * Records each AboutView call as a command in viewCommands and applies it to the attached views.
 * The three setters use AddToEndSingleStrategy, so they stay in the state for a view that attaches
 * later. The four show calls use OneExecutionStateStrategy and leave the state once they have been
 * applied.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.presenter.AboutFragmentUiState
import com.fenletor.android.mezzo.preferences.MezzoAboutConfig
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `AboutView$$State` : MvpViewState<AboutView>(), AboutView {
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (AboutView) -> Unit) {
        val command = object : ViewCommand<AboutView>(tag, strategy) {
            override fun apply(view: AboutView) = action(view)
        }
        // The command is recorded before the view check, so a call made while no view is attached
        // is still kept.
        viewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped, so a one-shot command stays in the state
        // until a view attaches and receives it.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        // This runs after every attached view has received the command; OneExecutionStateStrategy
        // removes the command from the state here.
        viewCommands.afterApply(command)
    }

    override fun setFirmwareUpdateModeText(text: UiText) =
        run("setFirmwareUpdateModeText", AddToEndSingleStrategy::class.java) { it.setFirmwareUpdateModeText(text) }

    override fun setUiState(uiState: AboutFragmentUiState) =
        run("setUiState", AddToEndSingleStrategy::class.java) { it.setUiState(uiState) }

    override fun fillAbout(config: MezzoAboutConfig) =
        run("fillAbout", AddToEndSingleStrategy::class.java) { it.fillAbout(config) }

    override fun showMessageDialog(message: UiText, ok: (() -> Unit)?, cancel: (() -> Unit)?) =
        run("showMessageDialog", OneExecutionStateStrategy::class.java) { it.showMessageDialog(message, ok, cancel) }

    override fun showQrCode(qrCodeContent: String) =
        run("showQrCode", OneExecutionStateStrategy::class.java) { it.showQrCode(qrCodeContent) }

    override fun showMessageSnackbar(message: UiText) =
        run("showMessageSnackbar", OneExecutionStateStrategy::class.java) { it.showMessageSnackbar(message) }

    override fun showFirmwareUpgradeDialog(firmwareInfo: FirmwareUpgradeInfo) =
        run("showFirmwareUpgradeDialog", OneExecutionStateStrategy::class.java) { it.showFirmwareUpgradeDialog(firmwareInfo) }
}
