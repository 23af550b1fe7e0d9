/*
 * Shows a signal-strength icon with a status text built from the GsmSignal program option. The
 * constructor puts the drawable on the right icon view. It then reads the option on the IO thread
 * and switches to the main thread. There it scales the value to 0..5 and applies the result to
 * both the drawable level and the text. The subscriptions are disposed when the view detaches.
 */
package com.fenletor.android.mezzo.mvp.view.view.items

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import io.reactivex.rxjava3.core.Single
import kotlin.math.roundToInt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CellularSignalLevelItem(context: Context, attrs: AttributeSet) :
    ImagePropertyItem(context, attrs), KoinComponent, ILoggable, DisposableManager by default() {

    private val getProgramOptionUseCase: GetProgramOptionUseCase by inject()
    private var signalDrawable: Drawable? = null

    init {
        signalDrawable = ContextCompat.getDrawable(context, R.drawable.wifi_signal_level_list)
        initRightIconView()
        rightIconView?.let { iconView ->
            setPadding(0, 0, 10, 0)
            iconView.setImageDrawable(signalDrawable)
        }

        // A missing option becomes 0, so the view shows no signal instead of reporting an error.
        Single.fromCallable { getProgramOptionUseCase.getProgramOption(ProgramOption.GsmSignal) ?: 0 }
            .switchThread(ioThread, mainThread)
            .autoSubscribe(
                {
                    setLevel(it.toUiScale())
                },
                {
                    log("Get PO GsmSignal error", it)
                }
            )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the manager's subscriptions when the view leaves the window.
        compositeDisposable.dispose()
    }

    private fun setLevel(level: Int) {
        signalDrawable?.apply {
            setLevel(level)
        }

        // Level 0, and any value outside 0..5 such as a negative result from toUiScale, shows the
        // no-signal text. Levels 1–2 show poor, 3 shows good and 4–5 show excellent.
        val textId = when (level) {
            0 -> R.string.no_signal_status
            in 1..2 -> R.string.poor_status
            3 -> R.string.good_status
            in 4..5 -> R.string.exellent_status
            else -> R.string.no_signal_status
        }

        text = context.getString(textId)
    }

    /**
     * Caps the raw value at 9, divides by 10, scales to 6 steps and rounds to the nearest step.
     * For example, 9 gives 5.4 → 5, 5 gives 3.0 → 3 and 1 gives 0.6 → 1. Any value above 9 ends at
     * 5.
     */
    private fun Int.toUiScale() = ((Math.min(
        this,
        CELLULAR_LEVEL_MAXIMAL_VALUE
    ) / CELLULAR_LEVEL_VALUES_COUNT.toDouble()) * CELLULAR_LEVEL_VIEW_VALUES_COUNT).roundToInt()

    companion object {
        private const val CELLULAR_LEVEL_MAXIMAL_VALUE = 9
        private const val CELLULAR_LEVEL_MINIMAL_VALUE = 0
        private const val CELLULAR_LEVEL_VALUES_COUNT = 10
        private const val CELLULAR_LEVEL_VIEW_VALUES_COUNT = 6
    }
}
