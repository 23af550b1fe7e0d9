/*
 * Holds one SecurityOptionsChange: every setter replaces it with an updated copy and then redraws
 * through showChange, and exitEventReceived hands the current value back. The registration flag
 * drives both the alarm toggle and whether the additional mode control is enabled.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IZwSecurityOptionsView
import moxy.InjectViewState

/** Edits a Z-Wave device's security options and hands the result back when the user leaves. */
@InjectViewState
class ZwDeviceEditSecurityOptionsPresenter : BaseMvpPresenter<IZwSecurityOptionsView>() {

    /**
     * Used until setChange supplies the value, and nothing is shown before a setter runs.
     */
    private var change = SecurityOptionsChange(isRegistrationEnabled = false)

    fun setChange(change: SecurityOptionsChange) {
        this.change = change
        showChange()
    }

    fun setRegistrationEnabled(isEnabled: Boolean) {
        change = change.copy(isRegistrationEnabled = isEnabled)
        showChange()
    }

    /** The additional mode only applies to a device registered with security. */
    fun additionalModesButtonPressed() {
        if (change.isRegistrationEnabled) viewState.selectAdditionalMode()
    }

    fun additionalOptionChanged(option: WirelessOption) {
        // The option is kept even while registration is off, and turning registration off does not
        // clear it.
        change = change.copy(additionalOption = option)
        showChange()
    }

    fun exitEventReceived() {
        viewState.leave(change)
    }

    private fun showChange() {
        viewState.setTriggerSecurityAlarm(change.isRegistrationEnabled)
        viewState.setAdditionalModeEnabled(change.isRegistrationEnabled)
        // Any option other than PENDANT_BELL is labelled as none.
        viewState.setAdditionalModeText(
            getStringBy(if (change.additionalOption == WirelessOption.PENDANT_BELL) R.string.wireless_option_pendant_bell else R.string.wireless_option_none)
        )
    }
}
