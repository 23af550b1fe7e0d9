package com.fenletor.mezzo.sharedAndroidUI.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.fenletor.mezzo.sharedAndroidUI.R
import com.fenletor.mezzo.sharedAndroidUI.databinding.DialogSimpleProgressDialogLayoutBinding

/**
 * A spinner with a message in a dialog, for view-based screens. One instance is shown and
 * cancelled again and again; until [setMessage] is called it shows [messageRes].
 */
class NewMezzoProgressDialog(
    @param:StringRes private val messageRes: Int = R.string.dialog_replace_please_wait
) {
    private var dialog: AlertDialog? = null
    private var binding: DialogSimpleProgressDialogLayoutBinding? = null
    private var message: String? = null
    private var isCancelable = false
    private var keepScreenOn = false

    /** Also changes the text of a dialog that is showing. */
    fun setMessage(message: String) {
        this.message = message
        binding?.titleText?.text = message
    }

    fun setCancelable(isCancelable: Boolean) {
        this.isCancelable = isCancelable
        dialog?.setCancelable(isCancelable)
    }

    /** Keeps the screen on while the dialog shows; applies from the next [show]. */
    fun setKeepScreenOn(keepScreenOn: Boolean) {
        this.keepScreenOn = keepScreenOn
    }

    /** Does nothing while the dialog is already showing. */
    fun show(context: Context) {
        if (dialog?.isShowing == true) return
        val binding = DialogSimpleProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        binding.titleText.text = message ?: context.getString(messageRes)
        this.binding = binding
        dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(isCancelable)
            .show()
            .apply {
                if (keepScreenOn) window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
    }

    fun cancel() {
        dialog?.cancel()
        dialog = null
        binding = null
    }
}
