package com.fenletor.android.mezzo.utils

/**
 * What shows a countdown.
 */
interface ITimerView {
    fun updateRemainSeconds(seconds: Int)
}

/**
 * Counts down on the main thread, telling the view the seconds left each second and 0 at the end.
 */
class CountDownTimerHelper : ITimer {
    override fun start(timerView: ITimerView, timeInMillis: Long, onFinish: (() -> Unit)?) {
        KountDownTimer()
            .every { 1000 }
            .inSpanOf { timeInMillis }
            .andFinishWith {
                timerView.updateRemainSeconds(0)
                onFinish?.invoke()
            }
            .apply { onTick = { timerView.updateRemainSeconds(((it + 999) / 1000).toInt()) } }
            .start()
    }
}
