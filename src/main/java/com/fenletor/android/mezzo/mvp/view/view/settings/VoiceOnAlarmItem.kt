/*
 * Settings row that shows and toggles the voice-on-alarm program option. The constructor
 * subscribes to that option's subject and copies each value into the base item's isEnable before
 * calling update(). enableVoice sends a new value through the injected socket requester. Both
 * subscriptions are added to the base item's compositeDisposable.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VoiceOnAlarmItem @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    VoiceBaseItem(context, attrs), KoinComponent {

    /**
     * Resolved lazily through Koin, so a binding for IPoSocketRequester must exist before
     * enableVoice first runs.
     */
    private val prOpRequester: IPoSocketRequester by inject()

    init {
        initIcon(binding.settingsBaseIcon)
        setTitle(R.string.mezzo_settings_item_voice_on_alarm)
        // Null emissions are skipped, so the row keeps its previous state until the subject
        // carries a real Boolean.
        ProgramOptions.PO_VOICE_ON_ALARM.subject.subscribeBy(onNext = {
            it?.let { value ->
                isEnable = value
                update()
            }
        }).addTo(compositeDisposable)
    }

    override fun enableVoice(isEnable: Boolean) {

        // Wrapped in single and passed ioThread and mainThread, so the socket call is kept off the
        // UI and the callbacks can touch the view.
        single {
            prOpRequester.setPo(
                ProgramOptions.PO_VOICE_ON_ALARM,
                isEnable
            )
        }.switchThread(
            ioThread,
            mainThread
        ).subscribeBy(onSuccess = {
            update()
        }, onError = {
            it.message?.let { message ->
                showLongSnackbar(rootView, message)
            }
        }).addTo(compositeDisposable)
    }
}
