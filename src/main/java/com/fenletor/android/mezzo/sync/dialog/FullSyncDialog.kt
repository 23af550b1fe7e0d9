/*
 * Holds at most one progress dialog and its binding. show creates both, and the setters write into
 * the binding. cancel drops both, so later setters do nothing.
 */
package com.fenletor.android.mezzo.sync.dialog

import android.app.Activity
import android.app.Dialog
import com.fenletor.android.mezzo.databinding.DialogFullSyncBinding

/**
 * The blocking progress dialog shown while a full sync runs: the current step and its percent.
 */
class FullSyncDialog {

    private var dialog: Dialog? = null
    private var binding: DialogFullSyncBinding? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun show(activity: Activity) {
        val newBinding = DialogFullSyncBinding.inflate(activity.layoutInflater)
        binding = newBinding
        dialog = Dialog(activity).apply {
            setContentView(newBinding.root)
            // Back presses and outside touches cannot dismiss it; only cancel closes it.
            setCancelable(false)
            show()
        }
    }

    fun cancel() {
        dialog?.cancel()
        dialog = null
        binding = null
    }

    fun setStepText(text: String) {
        binding?.syncStepText?.text = text
    }

    fun setProgress(progress: Int) {
        binding?.syncProgressBar?.progress = progress
        // A progress of 40 sets the bar to 40 and the text to "40%".
        binding?.syncProgressText?.text = "$progress%"
    }
}
