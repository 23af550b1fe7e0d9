/*
 * Decides whether the app may post notifications and reports the outcome through the optional
 * granted and denied callbacks. checkPermissions is the entry point: it binds an RxPermissions
 * instance to the given fragment and treats devices below Android 13 (Tiramisu) as already
 * granted. On newer devices it either reports an existing grant, shows an explanatory dialog
 * first, or goes straight to the system request. Both the dialog's positive button and the direct
 * path end in startAndroidPermissionDialog, whose subscription is kept by the DisposableManager
 * this class delegates to.
 */
package com.fenletor.android.mezzo.utils.pushes

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.isNotificationsPermissionGranted
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.permissions.RxPermissions

/**
 *
 * ----------------------------------------------------------------------------
 *                      application mezzo
 * ----------------------------------------------------------------------------
 * Shortly about file: Delegate for checking post notifications permissions
 *
 */
class NotificationsPermissionDelegate(
    disposableManager: DisposableManager,
    private val onGrantedCallback: (() -> Unit)? = null,
    private val onDeniedCallback: (() -> Unit)? = null
) : ILoggable, DisposableManager by disposableManager {

    private val permission = "android.permission.POST_NOTIFICATIONS"
    /**
     * Replaced on every checkPermissions call. startAndroidPermissionDialog throws
     * IllegalStateException through checkNotNull if it runs before this has been set.
     */
    private var rxPermissions: RxPermissions? = null

    fun checkPermissions(
        fragment: Fragment
    ) {
        rxPermissions = RxPermissions(fragment)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!isNotificationsPermissionGranted(fragment.requireContext())) {
                // True when the user has denied an earlier request without choosing not to be
                // asked again, so the reason is explained before the system dialog appears.
                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    showPermissionRationale(fragment.requireContext())
                } else {
                    log("Post notifications shouldn't show request permission rationale")
                    startAndroidPermissionDialog()
                }
            } else {
                log(
                    "Post notifications permission granted android Tiramisu or higher"
                )
                onGrantedCallback?.invoke()
            }
        } else {
            log(
                "Post notifications permission granted by default android less then Tiramisu"
            )
            onGrantedCallback?.invoke()
        }
    }

    /**
     * Method for open permission tip dialog
     * @param ctx for create MaterialDialog
     */
    private fun showPermissionRationale(ctx: Context) {
        MaterialDialog(ctx).apply {
            // Tapping outside does not dismiss the dialog, which keeps the user on the turn-on or
            // no choice that leads to a callback.
            cancelOnTouchOutside(false)
            maxWidth(R.dimen.location_tip_dialog_width)
            customView(R.layout.dialog_notifications_permission_tip)
            positiveButton(R.string.permissions_button_turn_on) {
                //open the default standardPermissionDialog
                startAndroidPermissionDialog()
            }
            negativeButton(R.string.permissions_button_no) {
                log(
                    "Post notifications permission denied android Tiramisu or above"
                )
                onDeniedCallback?.invoke()
            }
        }.show()
    }

    /**
     * Method for checking permissions on Tiramisu or higher
     */
    private fun startAndroidPermissionDialog() {
        // A failed request is logged and reported as a denial, so callers only ever see the
        // granted or denied outcome. The subscription is handed to the delegated DisposableManager
        // through autoSubscribe.
        checkNotNull(rxPermissions).request(permission).autoSubscribe(
            onNext = { isRequestGranted ->
                if (isRequestGranted) {
                    log(
                        "Post notifications permission granted android Tiramisu or above"
                    )
                    onGrantedCallback?.invoke()
                } else {
                    log(
                        "Post notifications permission denied android Tiramisu or above"
                    )
                    onDeniedCallback?.invoke()
                }
            },
            onError = { e ->
                log("Can't check permissions", e)
                onDeniedCallback?.invoke()
            }
        )
    }
}
