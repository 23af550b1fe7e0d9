/*
 * Base for the app's screens: it ties Rx subscriptions to the activity's lifetime and reacts to
 * in-app broadcasts and account alerts. onCreate connects to croket and registers a receiver for
 * four actions, and onDestroy disposes every auto-subscribed stream and unregisters that receiver.
 * The receiver and onResume route account alerts to AccountActivationAlertHelper. The receiver
 * also shows the firmware dialog or opens a camera app. Account blocking ends in a background
 * chain that may resend a confirmation email and then logs out.
 */
package com.fenletor.android.mezzo.mvp.view.activity.base

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat

import com.fenletor.android.ICroketContext
import com.fenletor.android.croketContextImpl
import com.fenletor.android.IIssueUICategoryIdentifiable
import com.fenletor.android.manager.ICroketDialogView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.requesters.SphereUserApiRequester
import moxy.MvpAppCompatActivity
import com.fenletor.android.mezzo.useCases.AccountActivationAlertHelper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.LogOutManager
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.UICategoryClassesUtil
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo.firmwareUpgrade.FirmwareUpgradeDialog
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

abstract class BaseActivity :
    MvpAppCompatActivity(),
    ICroketContext by croketContextImpl(),
    ILoggable,
    ICroketDialogView,
    IIssueUICategoryIdentifiable,
    DisposableManager by default() {

    /**
     * uiCategory is a getter with no backing field, so reading it here during construction is
     * fine; it uses the runtime subclass name, giving each screen its own id.
     */
    override val issueUICategoryId: Int = uiCategory
    private val baseBroadcastReceiver: BroadcastReceiver = BaseBroadcastReceiver()

    private val uiCategory: Int
        get() = UICategoryClassesUtil.getUICategoryId(javaClass.simpleName).issueCategoryId

    /**
     * Subscribes for as long as this activity lives; a missing error callback drops the error.
     */
    @JvmName("autoSubscribeCompletable")
    fun autoSubscribe(completable: Completable, onComplete: (() -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) =
        completable.autoSubscribe(onComplete, onError)

    /**
     * onError comes before onSuccess here, the reverse of the Completable overload, and the two
     * are swapped back when passed on.
     */
    @JvmName("autoSubscribeSingle")
    fun <T : Any> autoSubscribe(single: Single<T>, onError: ((Throwable) -> Unit)? = null, onSuccess: ((T) -> Unit)? = null) =
        single.autoSubscribe(onSuccess, onError)

    /**
     * The null is the completion callback, so stream completion is ignored.
     */
    @JvmName("autoSubscribeObservable")
    fun <T : Any> autoSubscribe(observable: Observable<T>, onError: ((Throwable) -> Unit)? = null, onNext: ((T) -> Unit)? = null) =
        observable.autoSubscribe(onNext, null, onError)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectToCroket(this, this)
        registerBaseBroadcastReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Both flags are checked on every resume, so an alert raised while this screen was not in
        // front is shown when it returns.
        if (AccountActivationAlertHelper.isPushSevenDaysToBlockReceived) AccountActivationAlertHelper.showDialogSevenDaysToBlock(this)
        if (AccountActivationAlertHelper.isPushAccountBlockedReceived) AccountActivationAlertHelper.showDialogAccountBlocked(this, ::doOnAccountBlocked)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops every stream started through autoSubscribe. The unregister must
        // pair with the registration in onCreate, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        compositeDisposable.dispose()
        unregisterReceiver(baseBroadcastReceiver)
    }

    override fun showCroketDialog(okCallback: () -> Unit, cancelCallback: (() -> Unit)?) {
        MaterialDialogHelper.showYesNoDialog(
            this,
            R.string.croket_dialog_title, R.string.croket_dialog_message,
            { okCallback() },
            { cancelCallback?.invoke() }
        )
    }

    private fun registerBaseBroadcastReceiver() {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions, and newer Android
        // versions require an exported flag on receivers registered at runtime.
        ContextCompat.registerReceiver(this, baseBroadcastReceiver, IntentFilter().apply {
            addAction("HUB_IS_IN_BOOT_MODE")
            addAction("ACTION_SEVEN_DAYS_TO_BLOCK")
            addAction("ACTION_ACCOUNT_BLOCKED")
            addAction("LAUNCH_CAMERA_APP")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun doOnAccountBlocked(needToSendEmail: Boolean) {
        // concatArray runs the two steps in order. A failed email send is logged and turned into
        // completion, so logout still runs, for example after a network error.
        Completable.concatArray(
            Completable.fromCallable {
                if (needToSendEmail) {
                    SphereUserApiRequester.sendNewConfirmationEmail()
                }
            }.doOnError {
                log("Send new confirmation email error", it)
            }.onErrorComplete(),
            Completable.fromCallable {
                LogOutManager.logout(LogOutManager.Reason.ACCOUNT_BLOCKED)
            }
        ).subscribeOn(ioThread).autoSubscribe()
    }

    private inner class BaseBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // After onSaveInstanceState, showing a fragment dialog would fail, so the broadcast is
            // dropped instead.
            if (supportFragmentManager.isStateSaved) return
            // Unmatched actions do nothing, and LAUNCH_CAMERA_APP without a package extra also
            // does nothing.
            when (intent.action) {
                "HUB_IS_IN_BOOT_MODE" -> FirmwareUpgradeDialog.showDialog(false, FirmwareUpgradeInfo(), supportFragmentManager)
                "ACTION_SEVEN_DAYS_TO_BLOCK" -> AccountActivationAlertHelper.showDialogSevenDaysToBlock(this@BaseActivity)
                "ACTION_ACCOUNT_BLOCKED" -> AccountActivationAlertHelper.showDialogAccountBlocked(this@BaseActivity, ::doOnAccountBlocked)
                "LAUNCH_CAMERA_APP" -> intent.getStringExtra("NAVIGATION_CAMERA_APP_PACKAGE")
                    ?.let { openCameraApp(it) }
            }
        }
    }

    // Opens the app if installed, otherwise its store page (market link, then web link).
    private fun openCameraApp(appPackage: String) {
        // A null launch intent means the package has no launchable activity, so the elvis branch
        // falls back to the store. startActivity returns Unit, which is not null, so a successful
        // launch never reaches that branch.
        packageManager.getLaunchIntentForPackage(appPackage)?.let {
            startActivity(it)
        } ?: try {
            log("Trying to launch ACTION_VIEW activity with package: $appPackage")
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackage")
                )
            )
        } catch (exception: ActivityNotFoundException) {
            // This runs when no app handles market links. The same package is then opened as a
            // Play Store web page.
            log("Can't launch activity with package: $appPackage", exception)
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackage")
                )
            )
        }
    }
}
