/*
 * Writes a chosen code to the LowPowerMode program option, then closes the screen on success or
 * shows an error dialog on failure.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.LowPowerModeView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider

import moxy.InjectViewState

@InjectViewState
class LowPowerModePresenter(
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
    private val stringProvider: StringProvider
) : BaseMvpPresenter<LowPowerModeView>(), ILoggable {

    /**
     * The write runs on ioThread and its outcome is handled on mainThread. On failure the error
     * message is logged and a localized power mode error dialog is shown, and finish is not
     * called.
     */
    fun setPowerMode(code: Int) {
        single {
            setProgramOptionUseCase.setProgramOption(ProgramOption.LowPowerMode, code)
        }.switchThread(ioThread, mainThread)
            .autoSubscribe(
                onSuccess = { viewState.finish() },
                onError = {
                    log("setPowerMode error ${it.message}")
                    viewState.showErrorDialog(stringProvider.getString(R.string.power_mode_set_mode_error))
                }
            )
    }

}
