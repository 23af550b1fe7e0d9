/*
 * Hosts the main screen: a drawer menu, a tab bar and a navigation host whose NavController is
 * handed to an injected TabNavigator. A Moxy presenter drives the screen through the MainView
 * callbacks (dialogs, progress, geofence permission checks, sync), and the activity passes user
 * choices back to it. onCreate must run before the other members, since most of them read
 * mainBinding; it also registers the back handler and the in-app update launcher. The drawer
 * fragment and the app-state sync start only on a fresh launch, not after recreation, while
 * onResume and onDestroy resume and unregister the update manager.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.fenletor.android.mezzo.MainGraphDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityMainLayoutBinding
import com.fenletor.android.mezzo.feature.geofences.permission.GeofencesPermissionDelegate
import com.fenletor.android.mezzo.feature.geofences.worker.ReactivateGeofenceWorker
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvi.view.fragments.MainMenuFragment
import com.fenletor.android.mezzo.mvp.presenter.MainPresenter
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.dialogFragment.AddMezzoDialogFragment
import com.fenletor.android.mezzo.mvp.view.dialogFragment.SelectMezzoDialogFragment
import com.fenletor.android.mezzo.mvp.view.iView.MainView
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.inAppUpdate.InAppUpdateManager
import com.fenletor.android.mezzo.utils.navigation.TabNavigator
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbarWithAction
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainActivity : BaseActionBarActivity(), MainView, KoinComponent {

    private lateinit var mainBinding: ActivityMainLayoutBinding

    /**
     * A Kotlin property named drawerView would compile to a getDrawerView() method that clashes
     * with the inherited one, so the JVM getter names are changed; each read calls the base method
     * again.
     */
    @get:JvmName("mainDrawerView") private val drawerView get() = getDrawerView()
    @get:JvmName("mainDrawerContent") private val drawerContent get() = getDrawerContent()

    private val navigator: TabNavigator by inject()

    /**
     * Looked up on every access, so it works only after setContentView has put the NavHostFragment
     * into R.id.content.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).navController

    /**
     * Moxy creates and keeps the presenter; each get() resolves one constructor dependency from
     * Koin by type.
     */
    private val presenter by moxyPresenter {
        MainPresenter(get(), get(), get(), get())
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible; whether the service is actually needed is
        // left to the presenter.
        presenter.startUserRequestServiceIfNeeded()
    }

    // APP UPDATE MANAGER
    private val inAppUpdateManager = InAppUpdateManager(this) { completeUpdate ->
        showHighSnackbarWithAction(mainBinding.root, "An update has just been downloaded.", BaseTransientBottomBar.LENGTH_INDEFINITE, R.string.buttons_restart) {
            // Called only when the user taps restart on the indefinite snackbar. The snackbar
            // needs mainBinding, so this must not fire before onCreate.
            completeUpdate()
        }
    }

    /**
     * Handles the result of the background location permission request for geofences.
     */
    private val geofencesPermissionDelegate = GeofencesPermissionDelegate(
        {
            log("Background location permissions are granted")
            // On grant, an expedited worker is started for the geofences, and then the presenter
            // reactivates location monitoring.
            ReactivateGeofenceWorker.startExpeditedWorker(this)
            presenter.reactivateLocationMonitoring()
        },
        { log("Background location permissions are denied") }
    )

    /**
     * Registered in a field initializer, so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires. Only non-OK results are logged.
     */
    private val inAppUpdateResultLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != RESULT_OK) {
            log("Update flow failed! Result code: " + result.resultCode)
        }
    }




    /*
     *  LIFECYCLE
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = ActivityMainLayoutBinding.inflate(layoutInflater)
        setContentView(mainBinding.root)

        // After recreation the fragment manager restores the drawer fragment, so it is added only
        // on a fresh start; the app-state sync is likewise started only once.
        if (savedInstanceState == null) {
            inflateDrawer()
            syncAppState()
        }
        // Runs on every creation, including recreation.
        initDrawer()
        addActionBarButtonsClickListener {
            if (drawerView.isDrawerOpen(drawerContent)) {
                drawerView.closeDrawer(drawerContent)
            } else {
                drawerView.openDrawer(drawerContent)
            }
        }
        // Needs the NavHostFragment inflated above.
        navigator.attachToLifecycle(lifecycleScope, navController)

        // Back handling has this order: an open drawer is closed first; otherwise a
        // backButtonListener from the base class handles back entirely; otherwise navigation pops.
        // For example, on a settings screen above home, back pops to home, and back again on home
        // calls finishAffinity. An empty back stack also finishes.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (this@MainActivity.drawerView.isOpen()) {
                    this@MainActivity.drawerView.close()
                } else {
                    if (this@MainActivity.backButtonListener != null) {
                        this@MainActivity.backButtonListener?.invoke()
                    } else {
                        val destination = this@MainActivity.navController.currentDestination
                        when (destination?.id) {
                            R.id.homeFragment -> finishAffinity()
                            else -> {
                                if (!this@MainActivity.navController.popBackStack()) {
                                    finishAffinity()
                                }
                            }
                        }
                    }
                }
            }
        })

        // Registered last, once the binding that the restart snackbar uses exists.
        inAppUpdateManager.register(inAppUpdateResultLauncher)
    }

    override fun onResume() {
        super.onResume()
        inAppUpdateManager.resume()
    }

    override fun onDestroy() {
        // The tab bar is disposed before super.onDestroy, and the update manager is unregistered
        // after it.
        mainBinding.tabBar.dispose()
        super.onDestroy()
        inAppUpdateManager.unregister()
    }




    /*
     *  INTERNAL FEATURES
     */

    override fun getContentFrameId(): Int {
        return mainBinding.content.id
    }

    override fun returnToHomeScreen() {
        // Keeps homeFragment itself (inclusive = false). If home is not on the back stack, nothing
        // is popped.
        navController.popBackStack(R.id.homeFragment, false)
    }

    fun closeDrawer() {
        if (drawerView.isDrawerOpen(drawerContent)) {
            drawerView.closeDrawer(drawerContent)
        }
    }

    override fun showAddMezzoDialog() {
        val dialog = AddMezzoDialogFragment()
        // After a mezzo is added, the user is taken to the hub list.
        dialog.addMezzoCallback = {
            navController.safeNavigate(
                MainGraphDirections.toHubListFragment()
            )
        }
        dialog.show(supportFragmentManager, dialog::class.simpleName)
    }

    override fun showSelectMezzoDialog(mezzoList: List<Mezzo>) {
        val selectMezzoDialog = SelectMezzoDialogFragment.getInstance(mezzoList)
        selectMezzoDialog.show(supportFragmentManager, SelectMezzoDialogFragment::class.simpleName)
    }

    override fun checkPermissionsForGeofences() {
        geofencesPermissionDelegate.checkPermissions(this)
    }

    override fun syncAll(onDataSynced: (() -> Unit)) {
        runSyncAll(onDataSynced, null)
    }

    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            showProgressDialog(R.string.loading_data_from_server)
        } else {
            dismissProgressDialog()
        }
    }

    /**
     * Called with the SSID that the user picked. The sync itself is done by the presenter.
     */
    fun syncDataWithSelectedHub(hubSsid: String) {
        presenter.syncDataWithSelectedMezzo(hubSsid)
    }

    /**
     * Made visible first, then the given tab is marked selected.
     */
    fun showTabBar(tab: TabBar.HomeTab) {
        mainBinding.tabBar.visibility = View.VISIBLE
        mainBinding.tabBar.setSelectedTab(tab)
    }

    fun hideTabBar() {
        mainBinding.tabBar.visibility = View.GONE
    }

    private fun initDrawer() {
        drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawerView.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
        setSettingsButtonEnable(true)
    }

    private fun inflateDrawer() {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(drawerContent.id, MainMenuFragment.getInstance())
            .commit()
    }

    /**
     * Waits on isAppReadyForConnect on the IO scheduler. Each true emission asks the presenter to
     * sync, and false emissions are ignored; autoSubscribe in the base class holds the
     * subscription.
     */
    private fun syncAppState() {
        autoSubscribe(
            isAppReadyForConnect()
                .subscribeOn(ioThread),
            onNext = {
                if (it) {
                    presenter.syncAppState()
                }
            }
        )
    }
}
