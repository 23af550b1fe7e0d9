/*
 * Shows a toggle image on a property row for the external-antenna program option and asks the
 * socket requester to set the flipped value when tapped. The image and cached value change only
 * when PO_EXTERNAL_ANTENNA's subject emits, not when the request is sent. Failures are logged and
 * shown in a long snackbar. All subscriptions share one CompositeDisposable, which is cleared on
 * detach.
 */
package com.fenletor.android.mezzo.mvp.view.view.items

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy

import org.koin.java.KoinJavaComponent

class ExternalAntennaItem(context: Context, attrs: AttributeSet) : LeftImagePropertyItem(context, attrs),
    ILoggable {

    private val compositeDisposable = CompositeDisposable()
    private val prOpRequester: IPoSocketRequester =
        KoinJavaComponent.inject<IPoSocketRequester>(IPoSocketRequester::class.java).value

    /**
     * Built with the row's own attrs and added into rightView from the parent item.
     */
    private val toggleButton = ImageView(context, attrs).also { rightView.addView(it) }

    /**
     * Last value seen from the subject; it is false until the first emission, so an early tap
     * requests true.
     */
    private var value = false

    init {
        toggleButton.setOnClickListener { toggleAntenna() }
    }

    private fun toggleAntenna() {
        // Sends the negation of the cached value, so repeated taps before the subject emits all
        // send the same value. A throwable with no message falls back to a fixed snackbar text.
        single { prOpRequester.setPo(ProgramOptions.PO_EXTERNAL_ANTENNA, !value) }
            .switchThread(ioThread, mainThread)
            .subscribeBy(
                onError = {
                    log("toggleAntenna onError", it)
                    rootView.showLongSnackbar(it.message ?: "Toggle cellular antenna error")
                }
            ).also { compositeDisposable.add(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed again on each attach; every emission updates both the cached value and the
        // switch_on or switch_off image.
        ProgramOptions.PO_EXTERNAL_ANTENNA.subject
            .subscribe { value = it; toggleButton.setImageResource(if (it) R.drawable.switch_on else R.drawable.switch_off) }
            .also { compositeDisposable.add(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops subject updates and pending requests. The CompositeDisposable is only cleared,
        // so a re-attach subscribes again and later taps still send requests.
        compositeDisposable.clear()
    }

}
