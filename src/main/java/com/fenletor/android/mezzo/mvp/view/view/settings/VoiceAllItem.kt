/*
 * Toggle row for all voices, backed by the PO_DISABLE_ALL_VOICES program option, which holds the
 * opposite of the toggle state. Changes to the option redraw the toggle, and changes to the toggle
 * are written back through IPoSocketRequester.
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

class VoiceAllItem(context: Context, attrs: AttributeSet) : VoiceBaseItem(context, attrs), KoinComponent {

    private val prOpRequester: IPoSocketRequester by inject()

    init {
        initIcon(binding.settingsBaseIcon)
        setTitle(R.string.mezzo_settings_item_voice_all)
        // The option means disabled, so true becomes isEnable false and the toggle is shown off;
        // null values are skipped.
        ProgramOptions.PO_DISABLE_ALL_VOICES.subject.subscribeBy(onNext = {
            it?.let {
                isEnable =!it;
                update()
            }
        }).addTo(compositeDisposable)
    }

    override fun enableVoice(isEnable: Boolean) {
        // Sends the inverted flag. On success the row is redrawn from isEnable, which only changes
        // when the option subject emits; errors show their message in a snackbar.
        single {
            prOpRequester.setPo(ProgramOptions.PO_DISABLE_ALL_VOICES, !isEnable)
        }.switchThread(ioThread, mainThread).subscribeBy(
            onError = {
                it.message?.let {
                    rootView.showLongSnackbar(it)
                }
            },
            onSuccess = {
                update()
            }
        ).addTo(compositeDisposable)
    }
}
