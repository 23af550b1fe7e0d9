/*
 * Drives the app's account flows under Robolectric against a CloudStandIn and HubStandIn: sign-up,
 * password reset, log-out, account deletion and a sign-out push, then the error paths of sign-up,
 * reset and deletion. Stands holds the shared cloud and hubs. start() registers Ann before each
 * test. addHub() must come before openMain() so that the main screen syncs that hub. stop() ends
 * activities, stops Koin, then stops each hub and the cloud. tapDialogOk, deliverPush and
 * Dialog.shownTexts let a test act on the last dialog or hand over a push, whichever screen caused
 * it. Each test checks both what the screens show and what the cloud stored.
 */
package com.fenletor.android.mezzo

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import androidx.preference.PreferenceManager
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.utils.StaticAddressSettingsProvider
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.fcm.MezzoFirebaseMessagingService
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.activity.ResetPasswordActivity
import com.fenletor.android.mezzo.mvp.view.activity.SplashScreenActivity
import com.fenletor.android.mezzo.mvp.view.activity.wizard.WizardSignUpActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The cloud stand-in with Ann (user 1) signed up, and the hub stand-ins of the test. Shared by the
 * account and users tests.
 */
class Stands {
    /**
     * Built once per Stands, and JUnit 4 makes a new test-class instance for each test, so every
     * test starts with a fresh cloud; tests read its users and hubs maps to see what the app sent.
     */
    val cloud = CloudStandIn()
    /**
     * Every hub addHub started, kept so that stop() can stop each one.
     */
    val hubs = mutableListOf<HubStandIn>()

    /**
     * Must run before any screen opens: Ann is user 1 with the same email and password openMain
     * signs in with, and preferred name "Ann".
     */
    fun start() {
        startCloudForFreshApp(cloud, CloudStandIn.User(1L, "ann@example.com", "Secret-123", mutableMapOf("preferred_name" to "Ann")))
    }

    /**
     * Activities end while Koin is still running, and only then is Koin stopped, followed by every
     * hub and the cloud. The system property is cleared because system properties last for the
     * whole JVM and would otherwise carry into the next test.
     */
    fun stop() {
        endStartedActivities()
        stopKoin()
        hubs.forEach { it.stop() }
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
    }

    /**
     * Hub MZ000001 on a free port, which the app's static hub address (a developer option) names;
     * [role] is Ann's, number 1 and PIN 1234 on both stand-ins.
     */
    fun addHub(role: String, ownerId: Long = 1): HubStandIn =
        HubStandIn(0, "Mezzo_0001", "MZ000001").start().also { hub ->
            hubs += hub
            // commit() writes synchronously, so the static-address switch and the hub's port are
            // already stored when the function returns and the app next reads them.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(StaticAddressSettingsProvider.KEY_ENABLE, true).putInt(StaticAddressSettingsProvider.KEY_PORT, hub.port).commit()
            // ownerId decides who owns the hub in the cloud; 1, the default, is Ann, so Ann owns
            // it. unitUsers gives Ann hub user number 1, the requested role and code "1234".
            cloud.hubs[hub.serial] = CloudStandIn.Hub(hub.serial, hub.ssid, "Hub ${hub.ssid}", "1.0.0", ownerId = ownerId, wizardStatus = "unit_admin_created",
                unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Ann", "role" to role, "code" to "1234")))
            // Registers the hub with the cloud at the loopback address and the port the started
            // hub reports.
            cloud.connectHub(hub.serial, "127.0.0.1", hub.port)
        }

    /** Ann signed in as the sign-in screen leaves her, then the main screen opened and, with a hub, synced. */
    fun openMain(): MainActivity {
        // Uses the app's own interactors instead of the sign-in screen. The endpoints check runs
        // first, then the sign-in with Ann's email and password, then the account-info update.
        // Each step starts only when the one before completes, because they are joined with
        // andThen.
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        // Ann is signed in, so a launcher start should lead to MainActivity; if another activity
        // starts instead, the cast throws ClassCastException.
        val main = startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
        // Only with a hub: check throws IllegalStateException when awaitFullSync("MZ000001")
        // returns false, so hub tests begin from a synced hub.
        if (hubs.isNotEmpty()) check(awaitFullSync("MZ000001"))
        return main
    }
}

/** The fragment the main screen shows, innermost first (a tab's page inside its pager's fragment). */
val MainActivity.shownFragment
    get() = (supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

/** Taps the OK (positive) button of the dialog shown last, of whichever kind. */
fun tapDialogOk() {
    // Handles both kinds of dialog the app shows. Anything else, including null when no dialog was
    // shown, fails the test with error().
    when (val dialog = ShadowDialog.getLatestDialog()) {
        is MaterialDialog -> dialog.getActionButton(WhichButton.POSITIVE).performClick()
        is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        else -> error("no dialog: $dialog")
    }
    // Idles the main looper so that the click's handlers, and whatever they post, run before the
    // caller's next assertion.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Hands the app a push, as Firebase does through its messaging service. */
fun deliverPush(vararg data: Pair<String, String>) {
    // Each pair becomes a string extra of the Bundle that RemoteMessage wraps, so, for example,
    // "code" to "92" becomes the push data key "code".
    val push = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
    // Builds a new service for each push and runs its onCreate, then calls onMessageReceived
    // directly on the calling thread.
    Robolectric.buildService(MezzoFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(push))
}

/** The message of the dialog shown last. */
fun Dialog.shownTexts(): List<String> = window!!.decorView.shownTexts()

/** Sign up, reset password, log out and delete account, forced logout. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val stands = Stands()
    // A getter, so tests can write cloud.users instead of stands.cloud.users.
    private val cloud get() = stands.cloud

    // Runs before every test, so Ann exists in each one.
    @Before
    fun start() = stands.start()

    // JUnit runs this after every test, including failed ones, so no hub, cloud or Koin carries
    // over.
    @After
    fun stop() = stands.stop()

    // Sets the text directly, with no key events; setText still notifies the field's text
    // watchers, so the screen's validation reacts as it would to typing.
    private fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    /** The sign-in screen, as the app opens it with no account. */
    private fun signInScreen() = startActivity(launchFromLauncher().awaitStartedActivity()!!)

    // Reaches sign-up by tapping its button on the sign-in screen. The intent's target is checked
    // to be WizardSignUpActivity before that activity is started from it.
    private fun signUpScreen(): Activity {
        val signIn = signInScreen()
        signIn.findViewById<View>(R.id.sign_up_button).performClick()
        return startActivity(shadowOf(signIn).nextStartedActivity.also { assertEquals(WizardSignUpActivity::class.java.name, it.component!!.className) })
    }

    // Fills every field with valid values except the email, which each test chooses; the password
    // and its confirmation match.
    private fun Activity.fillSignUp(email: String) {
        type(R.id.first_name, "Bob")
        type(R.id.last_name, "Stone")
        type(R.id.preferred_name, "Bobby")
        type(R.id.phone_number, "+4412345678")
        type(R.id.email, email)
        type(R.id.password, "Bobs-pass-1")
        type(R.id.password_confirmation, "Bobs-pass-1")
    }

    @Test
    fun signUpWithTheTypedFieldsCreatesTheAccountAndOpensTheMainScreen() {
        val signUp = signUpScreen()
        signUp.fillSignUp("bob@example.com")
        signUp.findViewById<View>(R.id.submit_btn).performClick()

        // The sign-up succeeded once the app shows a dialog; only after that dialog's OK does the
        // main screen start.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        // single() fails if the cloud holds no user with Bob's email, or more than one.
        val bob = cloud.users.values.single { it.email == "bob@example.com" }
        assertEquals("Bobs-pass-1", bob.password)
        // Map equality ignores order: all four extra fields must reach the cloud exactly as typed,
        // and no others.
        assertEquals(mapOf("preferred_name" to "Bobby", "first_name" to "Bob", "last_name" to "Stone", "phone_number" to "+4412345678"), bob.fields)
        assertTrue(HubManager.isAuthorized)
        tapDialogOk()
        assertEquals(MainActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component!!.className)
    }

    @Test
    fun resetWithTheMailedCodeLetsTheNewPasswordSignIn() {
        val signIn = signInScreen()
        signIn.findViewById<View>(R.id.forgot_password_button).performClick()
        val reset = startActivity(shadowOf(signIn).nextStartedActivity) as ResetPasswordActivity
        reset.type(R.id.email, "ann@example.com")
        reset.findViewById<View>(R.id.send_code_to_email_btn).performClick()
        val codeView = reset.findViewById<View>(R.id.resend_code_view)
        assertTrue(awaitMain { codeView.isShown })

        // resetCodeOf reads the code the cloud made for Ann, which an email would carry; !! fails
        // if the cloud made none. Typing the code alone, with no button press, moves the screen on
        // to the password view.
        reset.type(R.id.code_text_field, cloud.resetCodeOf("ann@example.com")!!)
        val passwordView = reset.findViewById<View>(R.id.restore_password_view)
        assertTrue(awaitMain { passwordView.isShown })
        passwordView.findViewById<TextView>(R.id.password).text = "New-pass-22"
        passwordView.findViewById<TextView>(R.id.password_confirmation).text = "New-pass-22"
        passwordView.findViewById<View>(R.id.restore_password_btn).performClick()

        // A successful reset finishes the activity, and the cloud then holds the new password for
        // user 1.
        assertTrue(awaitMain { reset.isFinishing })
        assertEquals("New-pass-22", cloud.users.getValue(1L).password)
    }

    @Test
    fun logOutReturnsToTheSplashWithTheDatabaseEmpty() {
        stands.addHub("admin")
        val main = stands.openMain()
        // The logout item opens a menu screen whose fragment appears later, so shownFragment is
        // read again inside the wait.
        main.findViewById<View>(R.id.cloudLogoutItem).performClick()
        assertTrue(awaitMain { main.shownFragment.view?.findViewById<View>(R.id.logout_item) != null })
        main.shownFragment.requireView().findViewById<View>(R.id.logout_item).performClick()
        tapDialogOk()

        // peekNextStartedActivity looks without consuming, so the wait can call it again until the
        // splash screen has been started.
        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivity()?.component?.className == SplashScreenActivity::class.java.name })
        assertFalse(HubManager.isAuthorized)
        // No Mezzo rows are left in the content provider after log-out.
        assertTrue(cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java).list().isEmpty())
    }

    @Test
    fun deleteAccountRemovesAPlainUserFromTheCloud() {
        // Ann is a guest and user 2 owns the hub, so deletion is allowed.
        // anAdminCannotDeleteTheAccountWhileTheHubIsHis makes the opposite case.
        stands.addHub("guest", ownerId = 2)
        val main = stands.openMain()
        main.deleteAccount()

        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivity()?.component?.className == SplashScreenActivity::class.java.name })
        assertNull(cloud.users[1L])
        assertFalse(HubManager.isAuthorized)
    }

    // Shared by both deletion tests: the account menu, its delete item, then OK on the
    // confirmation dialog.
    private fun MainActivity.deleteAccount() {
        findViewById<View>(R.id.cloudLogoutItem).performClick()
        assertTrue(awaitMain { shownFragment.view?.findViewById<View>(R.id.delete_account_item) != null })
        shownFragment.requireView().findViewById<View>(R.id.delete_account_item).performClick()
        tapDialogOk()
    }

    @Test
    fun aSignOutPushFromTheCurrentHubLogsOut() {
        stands.addHub("guest", ownerId = 2)
        val main = stands.openMain()
        // The push names MZ000001, the hub the app is connected to, with code "92".
        deliverPush("code" to "92", "unit_device" to "MZ000001", "text" to "You were removed from %s")

        // The dialog shows the app's own logged_out_msg string, not the text that came in the
        // push.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.shownTexts()?.contains(main.getString(R.string.logged_out_msg)) == true })
        tapDialogOk()
        // After OK the app starts MainActivity again, and the database has no hub rows left.
        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
        assertTrue(cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java).list().isEmpty())
    }

    // ---- rules and error paths ---------------------------------------------------------------

    @Test
    fun signUpRefusesABadEmailBeforeAnyRequestAndShowsTheCloudsRefusal() {
        val signUp = signUpScreen()
        signUp.fillSignUp("bob@example")
        val submit = signUp.findViewById<View>(R.id.submit_btn)
        // With "bob@example" the email field shows email_validator_wrong and submit stays
        // disabled, so no request can be sent.
        assertFalse(submit.isEnabled)
        assertEquals(signUp.getString(R.string.email_validator_wrong), signUp.findViewById<TextInputLayout>(R.id.email_layout).error)

        // An email already taken passes the screen's rules; the cloud refuses it and the screen shows why.
        signUp.type(R.id.email, "ann@example.com")
        // Typing a new email enables submit again, which shows that validation runs on every text
        // change.
        assertTrue(submit.isEnabled)
        submit.performClick()
        val error = signUp.findViewById<TextView>(R.id.error_text_view)
        assertTrue(awaitMain { error.isShown })
        // The cloud's refusal message is shown word for word, and the cloud still holds only Ann.
        assertEquals("Email has already been taken", error.text.toString())
        assertEquals(1, cloud.users.size)
    }

    @Test
    fun resetShowsAnUnknownEmailAndAWrongCodeOnTheirFields() {
        val signIn = signInScreen()
        signIn.findViewById<View>(R.id.forgot_password_button).performClick()
        val reset = startActivity(shadowOf(signIn).nextStartedActivity)
        val emailLayout = reset.findViewById<TextInputLayout>(R.id.email_text_layout)
        reset.type(R.id.email, "nobody@example.com")
        reset.findViewById<View>(R.id.send_code_to_email_btn).performClick()
        // An unknown email is reported on the email field itself, using the user-not-found string.
        assertTrue(awaitMain { emailLayout.error == reset.getString(R.string.reset_password_error_sphere_user_not_found) })

        reset.type(R.id.email, "ann@example.com")
        reset.findViewById<View>(R.id.send_code_to_email_btn).performClick()
        assertTrue(awaitMain { reset.findViewById<View>(R.id.resend_code_view).isShown })
        // Picks a code that cannot match: "1111", unless that is Ann's real code, in which case
        // "2222".
        val wrong = if (cloud.resetCodeOf("ann@example.com") == "1111") "2222" else "1111"
        reset.type(R.id.code_text_field, wrong)
        val codeLayout = reset.findViewById<TextInputLayout>(R.id.code_input_layout)
        assertTrue(awaitMain { codeLayout.error == reset.getString(R.string.reset_password_error_invalid_reset_code) })
        // A wrong code leaves Ann's password as it was.
        assertEquals("Secret-123", cloud.users.getValue(1L).password)
    }

    // The hub's ownerId defaults to 1, so Ann both owns it and is its admin.
    @Test
    fun anAdminCannotDeleteTheAccountWhileTheHubIsHis() {
        stands.addHub("admin")
        val main = stands.openMain()
        main.deleteAccount()

        // The refusal names the hub by its SSID, "Mezzo_0001".
        val message = main.getString(R.string.errors_reset_mezzo_first, "Mezzo_0001")
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.shownTexts()?.contains(message) == true })
        // Both the account and the sign-in remain after the refusal.
        assertNotNull(cloud.users[1L])
        assertTrue(HubManager.isAuthorized)
    }
}
