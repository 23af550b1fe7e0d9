/*
 * Settings row bound to the voice-on-arm program option. It has the same flow as the alarm row:
 * the option's subject drives isEnable and update(), while toggling sends the value through the
 * Koin-injected requester. Only the option key, the title string and the snackbar helper differ.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvp.view.view.SnackBarBuilder
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VoiceOnArmItem @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    VoiceBaseItem(context, attrs), KoinComponent {

    private val prOpRequester: IPoSocketRequester by inject()

    init {
        initIcon(binding.settingsBaseIcon)
        setTitle(R.string.mezzo_settings_item_voice_on_arm)
        // Each non-null value replaces isEnable and redraws the row; a null emission leaves the
        // current state as it is.
        ProgramOptions.PO_VOICE_ON_ARM.subject.subscribeBy(onNext = {
            it?.let { value ->
                isEnable = value
                update()
            }
        }).addTo(compositeDisposable)
    }

    override fun enableVoice(isEnable: Boolean) {

        // setPo runs inside single, switched between ioThread and mainThread, and the subscription
        // lives in compositeDisposable with the other one.
        single {
            prOpRequester.setPo(
                ProgramOptions.PO_VOICE_ON_ARM,
                isEnable
            )
        }.switchThread(
            ioThread,
            mainThread
        ).subscribeBy(onSuccess = {
            update()
        }, onError = {
            it.message?.let { message ->
                SnackBarBuilder(rootView, message).build().show()
            }
        }).addTo(compositeDisposable)
    }
}
