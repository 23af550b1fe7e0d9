/*
 * Keeps a property row's text in step with the cloud connection program option. The
 * PO_CLOUD_CONNECTION subject is subscribed once at construction. Each raw emission is converted
 * by fromRawValue, cached in currentValue and mapped to a string resource shown through setText.
 * The subscription lasts until release disposes it, because nothing here ties it to attach or
 * detach.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.view.items.LeftImagePropertyItem
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions
import com.fenletor.mezzo_core.constants.program_options.PoCloudConnectionValue
import com.fenletor.mezzo_core.constants.program_options.PoCloudConnectionValue.*

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class CloudConnectionMethodItem(context: Context, attrs: AttributeSet) : LeftImagePropertyItem(context, attrs), ILoggable {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Null before the first emission; updateHint maps null to the na string.
     */
    private var currentValue: PoCloudConnectionValue? = null

    init {
        ProgramOptions.PO_CLOUD_CONNECTION
            .subject
            .subscribeBy(
                onNext = {
                    currentValue = PoCloudConnectionValue.fromRawValue(it)
                    updateHint()
                },
            )
            .addTo(compositeDisposable)
    }

    /**
     * Disposal is permanent, so after release the row no longer follows the option and cannot be
     * restarted.
     */
    fun release() {
        compositeDisposable.dispose()
    }

    private fun updateHint() {

        // The when covers every PoCloudConnectionValue case plus null and has no else, so a new
        // case fails to compile until a string is chosen for it.
        val mode = when (currentValue) {
            null -> R.string.na
            UNKNOWN -> R.string.connection_method_unknown
            UDP_ETHERNET_CELLULAR -> R.string.cloud_method_auto_udp
            UDP_ETHERNET -> R.string.cloud_method_ethernet_udp
            UDP_CELLULAR -> R.string.cloud_method_cellular_udp
            DISABLED -> R.string.cloud_method_none
            TCP_ETHERNET_CELLULAR -> R.string.cloud_method_auto_tcp
            TCP_ETHERNET -> R.string.cloud_method_ethernet_tcp
            TCP_CELLULAR -> R.string.cloud_method_cellular_tcp
            DUAL_PORT -> R.string.cloud_method_dual_port
        }

        setText(context.getString(mode))

    }

}
