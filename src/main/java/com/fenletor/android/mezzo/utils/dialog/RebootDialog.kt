/*
 * Shows a reboot countdown dialog with a progress bar and an mm:ss timer, and a second checking
 * state that swaps these for another indicator. Callers set titleText, subtitleText and
 * totalSeconds before showing it. These values are written to the saved state and read back in
 * onCreate, so they survive recreation. onViewCreated applies them and sets the progress maximum.
 * updateRemainSeconds and showCheckingState write to the view binding, so they must be called
 * while the view exists.
 */
package com.fenletor.android.mezzo.utils.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.RebootingDialogBinding
import java.util.Locale

class RebootDialog : DialogFragment(R.layout.rebooting_dialog) {

    private val binding by viewBinding<RebootingDialogBinding>()

    var titleText: Int? = null
    var subtitleText: Int? = null
    var totalSeconds: Int = REBOOT_DEVICE_SECONDS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // containsKey is checked because getInt returns 0 for a missing key, which would
            // replace null with resource id 0.
            titleText = if (it.containsKey(KEY_TITLE_TEXT)) it.getInt(KEY_TITLE_TEXT) else null
            subtitleText = if (it.containsKey(KEY_SUBTITLE_TEXT)) it.getInt(KEY_SUBTITLE_TEXT) else null
            // If the key is absent, the current value (180 unless set) is kept.
            totalSeconds = it.getInt(KEY_TOTAL_SECONDS, totalSeconds)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        titleText?.let {
            outState.putInt(KEY_TITLE_TEXT, it)
        }

        subtitleText?.let {
            outState.putInt(KEY_SUBTITLE_TEXT, it)
        }

        outState.putInt(KEY_TOTAL_SECONDS, totalSeconds)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleText?.let { binding.title.text = requireContext().getString(it) }
        subtitleText?.let { binding.subtitle.text = requireContext().getString(it) }

        // The bar counts elapsed seconds, so its maximum is the full countdown.
        binding.progress.max = totalSeconds
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume, when the dialog window exists, so the dialog spans the full width.
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }

    override fun onStop() {
        binding.progress.progress = 0
        super.onStop()
    }

    fun updateRemainSeconds(seconds: Int) {
        // Example: totalSeconds 180 and seconds 45 give progress 135 of 180 and the timer shows
        // "00:45".
        val progressValue = totalSeconds - seconds
        binding.checkingProgress.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE
        binding.progress.progress = progressValue
        binding.timer.text = convert(seconds)
        // At zero seconds the timer is hidden while the progress bar stays full.
        binding.timer.visibility = if (seconds != 0) View.VISIBLE else View.GONE
    }

    fun showCheckingState() {
        binding.title.text = getString(R.string.replace_please_wait)
        binding.subtitle.text = getString(R.string.firmware_update_mode_checking_after_reboot)
        binding.timer.visibility = View.GONE
        binding.progress.visibility = View.GONE
        binding.checkingProgress.visibility = View.VISIBLE
    }

    private fun convert(time: Int): String = String.format(
        Locale.ENGLISH,
        "%02d:%02d",
        time / 60,
        time % 60
    )

    companion object {
        // 180
        private const val REBOOT_DEVICE_SECONDS = 60 * 3

        // Bundle keys used by onSaveInstanceState and onCreate.
        private const val KEY_TITLE_TEXT = "key_title_text"
        private const val KEY_SUBTITLE_TEXT = "key_subtitle_text"
        private const val KEY_TOTAL_SECONDS = "key_total_seconds"

    }

}
