package com.fenletor.android.mezzo.helper

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.Helper
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper

object ConnectionHelper {
    /** True when the phone reaches the internet; otherwise tells the user so and gives false. */
    fun checkConnectionStatusWithDialog(context: Context): Boolean = Helper.isConnectedOrConnecting().also {
        if (!it) DialogsHelper.showAlertDialog(context, context.getString(R.string.check_internet_connection), null, null)
    }
}
