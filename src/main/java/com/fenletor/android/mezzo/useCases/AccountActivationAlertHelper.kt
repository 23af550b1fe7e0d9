/*
 * Keeps two account-warning flags, one for "seven days to block" and one for "account blocked", in
 * preferences so they survive restarts, and shows the matching dialog for each. The set…Received
 * methods may first store a new email on the current user, then raise the flag. Raising a flag
 * while the app is in the foreground also sends a broadcast limited to this app. Each flag stays
 * raised until a button in its dialog clears it.
 */
package com.fenletor.android.mezzo.useCases

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.databinding.DialogAccountBlockedCustomButtonsLayoutBinding
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.parseFromHtml
import android.view.LayoutInflater

object AccountActivationAlertHelper : ILoggable {

    const val ACTION_SEVEN_DAYS_TO_BLOCK = "ACTION_SEVEN_DAYS_TO_BLOCK"
    const val ACTION_ACCOUNT_BLOCKED = "ACTION_ACCOUNT_BLOCKED"

    /**
     * Preference keys are kept separate from the public broadcast action strings above.
     */
    private const val SEVEN_DAYS_TO_BLOCK = "PrefKey.SEVEN_DAYS_TO_BLOCK"
    private const val ACCOUNT_BLOCKED = "PrefKey.ACCOUNT_BLOCKED"

    var isPushSevenDaysToBlockReceived: Boolean
        get() = preferences.getBoolean(SEVEN_DAYS_TO_BLOCK, false)
        /**
         * Only this object can write the flag. Writing false only updates preferences and never
         * broadcasts.
         */
        private set(value) {
            preferences.edit {
                putBoolean(SEVEN_DAYS_TO_BLOCK, value)
            }
            // In the background no broadcast is sent, but the stored true value can still be read
            // through the getter.
            if (value && !MezzoApplication.instance.isBackground) {
                // setPackage keeps delivery to receivers inside this app's package.
                appContext.sendBroadcast(Intent(ACTION_SEVEN_DAYS_TO_BLOCK).setPackage(appContext.packageName))
            }
        }

    var isPushAccountBlockedReceived: Boolean
        get() = preferences.getBoolean(ACCOUNT_BLOCKED, false)
        private set(value) {
            preferences.edit {
                putBoolean(ACCOUNT_BLOCKED, value)
            }
            if (value && !MezzoApplication.instance.isBackground) {
                appContext.sendBroadcast(Intent(ACTION_ACCOUNT_BLOCKED).setPackage(appContext.packageName))
            }
        }

    fun setPushSevenDaysToBlockReceived(currentUserEmail: String?) {
        // A null email skips the user update but still raises the flag. With no current user, the
        // email is dropped.
        currentUserEmail?.let {
            HubManager.sphereUser?.let { currentUser ->
                currentUser.email = it
                currentUser.updateDb()
            }
        }

        isPushSevenDaysToBlockReceived = true
    }

    fun setPushAccountBlockedReceived(currentUserEmail: String?) {
        currentUserEmail?.let {
            HubManager.sphereUser?.let { currentUser ->
                currentUser.email = it
                currentUser.updateDb()
            }
        }

        isPushAccountBlockedReceived = true
    }

    /**
     * The message uses the current user's email, or the literal fallback text when no user or
     * email is known.
     */
    fun showDialogSevenDaysToBlock(context: Context) {
        MaterialAlertDialogBuilder(context, R.style.Mezzo_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.warning)
            .setMessage(
                context.getString(
                    R.string.errors_blocked_7_days,
                    HubManager.sphereUser?.email ?: "your email"
                ).parseFromHtml()
            )
            .setPositiveButton(R.string.ok) { dialog, _ ->
                isPushSevenDaysToBlockReceived = false
                // The flag is cleared before dismissing, so the dialog is not reported again once
                // acknowledged.
                dialog.dismiss()
            }
            .show()
    }

    fun showDialogAccountBlocked(context: Context, doOnAccountBlockedCallback: (Boolean) -> Unit) {
        // The dialog is declared before the listeners because they must dismiss it, yet it only
        // exists once show() returns below.
        var dialog: AlertDialog? = null

        val binding: DialogAccountBlockedCustomButtonsLayoutBinding =
            DialogAccountBlockedCustomButtonsLayoutBinding.inflate(LayoutInflater.from(context))

        // Both buttons clear the flag and dismiss the dialog. This one passes true to the callback
        // and okButton passes false.
        binding.sentEmailButton.setOnClickListener {
            isPushAccountBlockedReceived = false
            dialog?.dismiss()
            doOnAccountBlockedCallback(true)
        }

        binding.okButton.setOnClickListener {
            isPushAccountBlockedReceived = false
            dialog?.dismiss()
            doOnAccountBlockedCallback(false)
        }

        // No builder buttons are set, so the inflated layout's two buttons are the only way to
        // close this non-cancelable dialog.
        dialog = MaterialAlertDialogBuilder(context, R.style.Mezzo_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.warning)
            .setMessage(
                context.getString(
                    R.string.errors_user_blocked,
                    HubManager.sphereUser?.email ?: "your email"
                ).parseFromHtml()
            )
            .setView(binding.root)
            .show()
    }
}
