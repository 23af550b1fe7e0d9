/*
 * Opens MainActivity after a real sign-in and checks the drawer, the tab bar and Play in-app
 * updates. Each test starts the cloud for a fresh app and chains the endpoints check into sign-in.
 * Teardown ends activities, Koin and the cloud, and clears the cloud URL property.
 * AppUpdateManagerFactory is shadowed, so the manager the app creates is the test's
 * FakeAppUpdateManager, which the update tests advance one step at a time. Navigation checks read
 * the back stack of the NavHostFragment in R.id.content.
 */
package com.fenletor.android.mezzo

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.model.cameraApp.CameraApp
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import com.fenletor.standin.cloud.CloudStandIn
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The main screen's drawer, tab bar and in-app update, signed in against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainMenuTest.PlayUpdates::class])
class MainMenuTest {
    private val cloud = CloudStandIn()
    /**
     * Each test has its own fake. signIn installs it into PlayUpdates before any activity is
     * built.
     */
    private val update = FakeAppUpdateManager(RuntimeEnvironment.getApplication())

    /** Play's update service, as the served package's fake manager plays it. */
    @Implements(AppUpdateManagerFactory::class)
    class PlayUpdates {
        companion object {
            /**
             * Set in signIn. create hits the !! and throws if an activity asks for a manager while
             * this is still null.
             */
            var manager: AppUpdateManager? = null

            @JvmStatic @Implementation
            fun create(context: Context): AppUpdateManager = manager!!
        }
    }

    @Before
    fun signIn() {
        startCloudForFreshApp(cloud)
        PlayUpdates.manager = update
        // The sign-in must start only after the endpoints check completes, so andThen chains the
        // two and awaitWithMain waits for both.
        GlobalContext.get().get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(GlobalContext.get().get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123")).awaitWithMain()
    }

    @After
    fun stopCloud() {
        endStartedActivities()
        stopKoin()
        cloud.stop()
        // Clears the cloud URL system property so it does not carry into the next test.
        System.clearProperty("mezzo.cloud.url")
    }

    private fun mainScreen() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Finds the NavHostFragment in R.id.content; the cast fails if that container holds anything
     * else.
     */
    private val MainActivity.navController
        get() = (supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).navController

    /** Opens the drawer by its toolbar button; Robolectric draws no frames, so the slide is stepped as each frame would. */
    private fun MainActivity.openDrawer(): View {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val drawer = findViewById<View>(R.id.drawer_content)
        findViewById<View>(R.id.toolbar_settings).performClick()
        // Each poll runs one step of the drawer's scroll and then moves the main looper on by one
        // 16 ms frame, until isDrawerOpen reports the drawer open.
        assertTrue(awaitMain {
            drawerLayout.computeScroll()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawerLayout.isDrawerOpen(drawer)
        })
        return drawer
    }

    @Test
    fun theDrawerListsItsEntriesAndOpensTheOneTapped() {
        val main = mainScreen()
        val drawer = main.openDrawer()
        // containsAll lets the drawer show more texts than these, in any order.
        val titles = listOf("Home", "Device list", "Users", "Application", "Automation", "Hardware", "Security", "Zwave", "About",
            "About app", "Help", "Log out")
        assertTrue(drawer.shownTexts().toString(), awaitMain { drawer.shownTexts().containsAll(titles) })

        drawer.findViewById<View>(R.id.aboutAppItem).performClick()
        assertTrue(awaitMain { main.navController.currentDestination?.id == R.id.aboutAppFragment })

        // The entry of the screen shown does not open it a second time.
        val entries = main.navController.currentBackStack.value.size
        // The back stack size is taken before tapping the entry of the screen already shown. It
        // must be unchanged after the tap.
        main.openDrawer().findViewById<View>(R.id.aboutAppItem).performClick()
        // Runs the pending main-thread work, so any navigation the click posted has happened
        // before the sizes are compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(entries, main.navController.currentBackStack.value.size)

        // Help is the support site, in the browser.
        main.openDrawer().findViewById<View>(R.id.helpItem).performClick()
        // Help starts an activity instead of navigating. nextStartedActivity takes the intent off
        // the shadow's queue as it reads it.
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(main.getString(R.string.support_mezzo_site), browser.dataString)
    }

    @Test
    fun theTabBarSwitchesTabsAndStaysOnTheCurrentOne() {
        val main = mainScreen()
        // The tab bar is looked for on the devices screen, so onTheDevicesTab navigates there
        // first.
        val tabBar = main.onTheDevicesTab()

        // Each tab is found by a view id equal to its HomeTab ordinal.
        tabBar.findViewById<View>(TabBar.HomeTab.SCENES.ordinal).performClick()
        assertTrue(awaitMain { main.navController.currentDestination?.id == R.id.scenesFragment })

        // The tab shown is not opened again: the next tab lands right above it.
        val entries = main.navController.currentBackStack.value.size
        // With SCENES shown, tapping it again must add nothing. Tapping DEVICES then adds exactly
        // one entry, which gives entries + 1.
        tabBar.findViewById<View>(TabBar.HomeTab.SCENES.ordinal).performClick()
        tabBar.findViewById<View>(TabBar.HomeTab.DEVICES.ordinal).performClick()
        assertTrue(awaitMain { main.navController.currentDestination?.id == R.id.devicesFragment })
        assertEquals(entries + 1, main.navController.currentBackStack.value.size)
    }

    @Test
    fun theCameraTabOpensTheChosenCameraApp() {
        val main = mainScreen()
        // Saves the camera app to the local database as the selected one before the camera tab is
        // tapped.
        CameraApp(7, "Door cam", "com.example.doorcam", isSelected = true).saveNewEntity()
        main.onTheDevicesTab().findViewById<View>(TabBar.HomeTab.CAMERA.ordinal).performClick()
        // Not installed here, so the app's store page opens.
        assertTrue(awaitMain { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        // The store page is a market URI built from the saved package name.
        assertEquals("market://details?id=com.example.doorcam", shadowOf(main).nextStartedActivity.dataString)
    }

    private fun MainActivity.onTheDevicesTab(): TabBar {
        navController.navigate(R.id.to_devicesFragment)
        val tabBar = findViewById<TabBar>(R.id.tabBar)
        // Waits until the bar is shown with all six of its children, so no tab is looked up before
        // it is added.
        assertTrue(awaitMain { tabBar.isShown && tabBar.childCount == 6 })
        return tabBar
    }

    @Test
    fun aDownloadedFlexibleUpdateIsInstalledFromTheRestartSnackbar() {
        // Makes a flexible update with version code 2 available before the activity starts, so the
        // check at startup finds it.
        update.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        val main = mainScreen()
        assertTrue(awaitMain { update.isConfirmationDialogVisible })

        // The fake moves only when told, and the snackbar is expected only after the download
        // completes.
        update.userAcceptsUpdate()
        update.downloadStarts()
        update.downloadCompletes()
        val restart = main.getString(R.string.buttons_restart)
        val screen = main.window.decorView
        assertTrue(awaitMain { screen.shownTexts().containsAll(listOf("An update has just been downloaded.", restart)) })

        // The snackbar's action is found by Material's own id. Tapping it must make the fake
        // report its install splash screen.
        screen.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(update.isInstallSplashScreenVisible)
    }

    @Test
    fun anUpdateDownloadedWhileTheAppWasClosedOffersTheRestartOnReturn() {
        update.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(awaitMain { update.isConfirmationDialogVisible })
        update.userAcceptsUpdate()
        update.downloadStarts()
        // The first activity is destroyed before the download completes. The second one must find
        // the finished download on its own when it starts.
        first.pause().stop().destroy()
        update.downloadCompletes()

        val screen = mainScreen().window.decorView
        assertTrue(awaitMain { "An update has just been downloaded." in screen.shownTexts() })
        screen.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(update.isInstallSplashScreenVisible)
    }
}
