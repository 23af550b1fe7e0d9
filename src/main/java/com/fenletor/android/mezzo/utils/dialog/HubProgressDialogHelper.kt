package com.fenletor.android.mezzo.utils.dialog

import android.content.Context
import android.widget.ProgressBar
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog

/**
 * A progress dialog the user cannot close: the code dismisses it when the work ends.
 */
object HubProgressDialogHelper {
    fun getDialog(context: Context, message: String): MezzoDialog =
        MezzoDialog.Builder(context).setMessage(message).setView(ProgressBar(context)).setCancelable(false).create()
}
