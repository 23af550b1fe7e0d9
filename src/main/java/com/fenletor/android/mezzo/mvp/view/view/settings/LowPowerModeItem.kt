/*
 * Displays the low power mode program option as text on a property row. The PO_LOW_POWER_MODE
 * subject is subscribed during construction, and each emitted integer is mapped to one of four
 * strings. release disposes the subscription for good.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.view.items.SimplePropertyItem
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class LowPowerModeItem(context: Context, attrs: AttributeSet?) : SimplePropertyItem(context, attrs) {

    private val compositeDisposable = CompositeDisposable()

    /**
     * Subscribes before the view is attached, so the text can be set while the row is still
     * offscreen.
     */
    init{
        getPowerMode()
    }

    fun release() {
        compositeDisposable.dispose()
    }

    private fun getPowerMode() {
        ProgramOptions.PO_LOW_POWER_MODE
            .subject
            .subscribeBy(
                onNext = {
                    updateHint(it)
                })
            .addTo(compositeDisposable)
    }

    private fun updateHint(mode: Int) {
        // Only values 0 to 3 have strings. Any other emission, such as 4, leaves the last text in
        // place.
        when (mode) {
            0 -> setText(context.getString(
                R.string.power_mode_wifi_2hours_text))
            1 -> setText(context.getString(
                R.string.power_mode_full_operation_text))
            2 -> setText(context.getString(
                R.string.power_mode_no_wifi_text))
            3 -> setText(context.getString(
                R.string.power_mode_wifi_1hour_text))
        }
    }

}
