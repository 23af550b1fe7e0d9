/*
 * A settings screen offers four power modes, and tapping one sends that mode's integer code to a
 * presenter built through Moxy from a use case and a string provider taken from the Koin scope.
 * The presenter answers through the view interface. An error appears as a long snackbar, and
 * finishing pops the navigation back stack. Click listeners are attached in onViewCreated, once
 * the layout's binding exists.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityLowPowerModeBinding
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.presenter.LowPowerModePresenter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.LowPowerModeView
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.getKoinScope

class LowPowerModesFragment : BaseActionBarFragment(R.layout.activity_low_power_mode), LowPowerModeView {

    private val binding by viewBinding(ActivityLowPowerModeBinding::bind)

    override val title: String
        get() {
            return getString(R.string.power_mode_activity_title)
        }

    override val isBackButtonAvailable: Boolean
        get() = true

    override val isHomeButtonAvailable: Boolean
        get() = true

    /**
     * Moxy builds the presenter from this lambda, which pulls both constructor dependencies from
     * the fragment's Koin scope.
     */
    private val presenter by moxyPresenter {
        LowPowerModePresenter(
            getKoinScope().get<SetProgramOptionUseCase>(),
            getKoinScope().get<StringProvider>()
        )
    }

    /**
     * Each mode pairs the integer code sent to the presenter with a string resource. The codes are
     * distinct and run 0 to 3.
     */
    enum class PowerMode(val code: Int, @StringRes val resId: Int) {
        WIFI_2_HR(0, R.string.power_mode_wifi_2hours_text),
        WIFI_1_HR(1, R.string.power_mode_wifi_1hour_text),
        FULL_OPERATION(2, R.string.power_mode_full_operation_text),
        NO_WIFI(3, R.string.power_mode_no_wifi_text);

        companion object {
            /**
             * first throws NoSuchElementException when no entry matches, so fromCode(4) fails
             * instead of returning null.
             */
            fun fromCode(code: Int) = entries.first { it.code == code }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // For example, tapping the one-hour row passes code 1 to the presenter.
            powerModeWifi2hours.setOnClickListener { setConnectMethod(PowerMode.WIFI_2_HR.code) }
            powerModeWifi1hour.setOnClickListener { setConnectMethod(PowerMode.WIFI_1_HR.code) }
            powerModeFullOperation.setOnClickListener { setConnectMethod(PowerMode.FULL_OPERATION.code) }
            powerModeNoWifi.setOnClickListener { setConnectMethod(PowerMode.NO_WIFI.code) }
        }
    }

    override fun showErrorDialog(message: String) {
        binding.root.showLongSnackbar(message)
    }

    /**
     * Popping the back stack returns to the previous destination rather than closing an activity.
     */
    override fun finish() {
        findNavController().popBackStack()
    }

    private fun setConnectMethod(code: Int) {
        presenter.setPowerMode(code)
    }
}
