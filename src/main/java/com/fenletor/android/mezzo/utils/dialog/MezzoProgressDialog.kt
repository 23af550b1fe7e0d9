/*
 * Shows a progress dialog with an optional mm:ss countdown, built from its own inflated layout and
 * passed to the base dialog through a Builder with the given style. Data holds the observable
 * timer value and timer visibility that the layout binding reads. The first updateRemainSeconds
 * call creates Data and attaches it to the binding, and later calls just update its fields.
 * dismiss sets the countdown to zero before closing, which also hides the timer.
 */
package com.fenletor.android.mezzo.utils.dialog

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MezzoProgressDialogLayoutBinding
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ITimerView
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog
import com.fenletor.android.mezzo.utils.getBinding
import java.util.Locale

class MezzoProgressDialog(context: Context, style: MezzoDialog.Style) :
    MezzoDialog(context), ITimerView, ILoggable {

    class Data : BaseObservable() {

        @Bindable
        val timer = ObservableField<Int>()

        @Bindable
        val timerVisible = ObservableField<Boolean>()

        /**
         * Example: convert(125) gives 125 / 60 = 2 and 125 % 60 = 5, so "02:05".
         */
        companion object {
            // Formats seconds as mm:ss
            @JvmStatic
            fun convert(time: Int): String = String.format(
                Locale.ENGLISH,
                "%02d:%02d",
                time / 60,
                time % 60
            )
        }
    }

    /**
     * Stays null until the first updateRemainSeconds call, so the layout has no timer data before
     * then.
     */
    private var data: Data? = null

    private val binding: MezzoProgressDialogLayoutBinding

    init {
        val content = View.inflate(context, R.layout.mezzo_progress_dialog_layout, null)
        binding = content.getBinding()
        val builder = Builder(context)
        builder.setView(content)
        builder.setStyle(style)
        initByBuilder(builder)
    }

    private fun setData(value: Data?) {
        data = value
        binding.data = value
    }

    override fun dismiss() {
        // This can create Data if no countdown was ever shown; zero hides the timer either way.
        updateRemainSeconds(0)
        super.dismiss()
    }

    override fun setTitle(textId: Int) {
        binding.title.setText(textId)
    }

    override fun setTitle(text: String) {
        binding.title.text = text
    }

    fun setSubtitle(textId: Int) {
        binding.subtitle.setText(textId)
    }

    fun setSubtitle(text: String) {
        binding.subtitle.text = text
    }

    override fun updateRemainSeconds(seconds: Int) {
        // initData sets timerVisible to true, but the next lines overwrite both fields from
        // seconds.
        if (data == null) initData()
        data?.timer?.set(seconds)
        data?.timerVisible?.set(seconds != 0)
    }

    private fun initData() {
        setData(Data())
        data?.timerVisible?.set(true)
    }
}
