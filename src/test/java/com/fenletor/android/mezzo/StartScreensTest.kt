package com.fenletor.android.mezzo

import android.widget.TextView
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.activity.wizard.WizardSignInActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.standin.cloud.CloudStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The splash screen's routing and the sign-in screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    private val cloud = CloudStandIn()

    @Before
    fun startCloud() {
        startCloudForFreshApp(cloud)
    }

    @After
    fun stopCloud() {
        endStartedActivities()
        stopKoin()
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
    }

    @Test
    fun splashWithNoAccountOpensSignIn() {
        // With no account stored, the splash chooses the sign-in wizard.
        assertEquals(WizardSignInActivity::class.java.name, launchFromLauncher().awaitStartedActivity()?.component?.className)
    }

    @Test
    fun splashWithAnAccountOpensTheMainScreen() {
        // An account is what an earlier run's sign-in left behind.
        GlobalContext.get().get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(GlobalContext.get().get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123")).awaitWithMain()
        // The account that the endpoint check and sign-in above stored makes the splash go to
        // MainActivity.
        assertEquals(MainActivity::class.java.name, launchFromLauncher().awaitStartedActivity()?.component?.className)
    }

    /** The splash screen's database probe: an account whose app config is not in the database is wiped. */
    @Test
    fun splashProbeSignsOutAnAccountWithNoAppConfig() {
        // Marks the app authorized while no app config is stored. The splash's probe has to catch
        // this, send the app to sign-in and reset the flag.
        HubManager.isAuthorized = true
        assertEquals(WizardSignInActivity::class.java.name, launchFromLauncher().awaitStartedActivity()?.component?.className)
        assertEquals(false, HubManager.isAuthorized)
    }

    @Test
    fun signInWithTheUsersPasswordReachesTheMainScreen() {
        val signIn = signIn("Secret-123")
        assertEquals(MainActivity::class.java.name, signIn.awaitStartedActivity()?.component?.className)
        // The flag turns true only after a successful sign-in. The wrong-password test checks that
        // it stays false.
        assertTrue(HubManager.isAuthorized)
    }

    @Test
    fun signInWithAWrongPasswordShowsTheCloudsError() {
        val signIn = signIn("wrong")
        val error = signIn.findViewById<TextView>(R.id.error_text)
        // The error shows only after the cloud answers, so the test waits for it before reading
        // the text.
        assertTrue(awaitMain { error.text.isNotEmpty() })
        assertTrue(error.text.toString(), "grant is invalid" in error.text)
        assertEquals(false, HubManager.isAuthorized)
    }

    /**
     * Starts the activity the splash chose, fills in the email and password, and presses sign in.
     * The caller then waits on the returned activity for the outcome.
     */
    private fun signIn(password: String) = startActivity(launchFromLauncher().awaitStartedActivity()!!).apply {
        findViewById<TextView>(R.id.email_edit_text).text = "ann@example.com"
        findViewById<TextView>(R.id.password_edit_text).text = password
        findViewById<TextView>(R.id.sign_in_button).performClick()
    }
}
