/*
 * Wraps every subclass screen in a shared layout with a toolbar, a drawer, a progress bar, a
 * connection-status logo, an optional global status view and a floating action button and menu.
 * onCreate inflates the binding and installs that layout. Every other member reads the binding, so
 * none may run before it. The setContentView overloads put a subclass's content into an inner
 * frame or fragment container rather than replacing the layout. onStart starts the status views
 * observing once the app reports it is ready, and onStop stops them. Clicks on the toolbar
 * settings button go to every listener registered, with the activity itself registered first.
 */
package com.fenletor.android.mezzo.mvp.view.activity.base

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.databinding.ActionBarActivityBaseLayoutBinding
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport

abstract class BaseActionBarActivity : BaseConnectionActivity(), ToolbarDelegate, IFloatActionMenu, View.OnClickListener {

    override var backButtonListener: (() -> Unit)? = null
    /**
     * Kept in registration order. Null entries and duplicates are allowed. A duplicate is called
     * once per entry, and remove drops only the first matching entry.
     */
    private val buttonsClickListeners = mutableListOf<View.OnClickListener?>()
    private lateinit var binding: ActionBarActivityBaseLayoutBinding
    /**
     * Built once with the activity and reused by every showProgressDialog call, which only
     * replaces its message.
     */
    private var progressDialog = NewMezzoProgressDialog(R.string.wizard_dialog_please_wait)
    protected open fun isShowGlobalStatusView() =
        getConfigurationProvider().guiConfiguration.isGlobalStatusEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is lateinit, so touching any view before this assignment throws.
        binding = ActionBarActivityBaseLayoutBinding.inflate(layoutInflater)
        // The drawer stays locked closed until setBackButtonEnable(false) unlocks it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        binding.toolbar.run {
            title = ""
        }
        // Null entries are skipped through the safe call.
        binding.toolbarSettings.setOnClickListener { view ->
            buttonsClickListeners.forEach {
                it?.onClick(view)
            }
        }
        binding.toolbar.setOnMenuItemClickListener { true }

        setupGlobalStatusView()
        setupConnectionStatusLogo()
        val drawerLayout = binding.drawerLayout
        drawerLayout.enableEdgeToEdgeSupport()
        setSupportActionBar(binding.toolbar)
        addActionBarButtonsClickListener(this)
        initFloatActionMenu()
        // Calls the superclass directly because this class's own setContentView overrides add
        // views into the inner content frame, which would try to put the root inside itself.
        super.setContentView(binding.root)
    }

    override fun onDestroy() {
        buttonsClickListeners.clear()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // filter { it } passes only true values, so a false readiness value never starts
        // observation.
        autoSubscribe(isAppReadyForConnect().filter { it }) {
            if (isShowGlobalStatusView()) {
                binding.globalStatusView.startObserving()
            }
            binding.connectionStatusLogo.startObserving()
        }
    }

    override fun onStop() {
        // Uses the same condition as onStart, so a global status view that was never started is
        // not stopped.
        if (isShowGlobalStatusView()) {
            binding.globalStatusView.stopObserving()
        }
        binding.connectionStatusLogo.stopObserving()
        super.onStop()
    }

    open fun showProgressDialog(messageId: Int) {
        progressDialog.setMessage(getString(messageId))
        progressDialog.setCancelable(false)
        progressDialog.show(this)
    }

    open fun dismissProgressDialog() {
        progressDialog.cancel()
    }

    override fun showProgress() {
        binding.progressBar.visibility = VISIBLE
    }

    override fun hideProgress() {
        binding.progressBar.visibility = INVISIBLE
    }

    fun showMessage(message: Int) {
        // Each showMessage overload closes the blocking progress dialog first, so the message is
        // not shown behind it.
        dismissProgressDialog()
        binding.root.showLongSnackbar(message)
    }

    fun showMessage(message: String) {
        dismissProgressDialog()
        binding.root.showLongSnackbar(message)
    }

    fun showMessage(message: Int, title: Int, listener: DialogInterface.OnClickListener?) {
        dismissProgressDialog()
        DialogsHelper.showAlertDialog(this, getString(message), getString(title), listener)
    }

    override fun addActionBarButtonsClickListener(listener: View.OnClickListener?) {
        buttonsClickListeners.add(listener)
    }

    override fun removeActionBarButtonsClickListener(listener: View.OnClickListener?) {
        buttonsClickListeners.remove(listener)
    }

    override fun setTitleText(text: String) {
        binding.toolbarTitle.run {
            visibility = VISIBLE
            setText(text)
        }
        // Showing a text title hides the logo, the reverse of what setLogoEnabled(true) does.
        binding.connectionStatusLogo.visibility = View.GONE
    }

    override fun setSettingsButtonEnable(isEnabled: Boolean) {
        binding.toolbarSettings.visibility = if (isEnabled) VISIBLE else View.GONE
        // The settings button and the up arrow are mutually exclusive. Enabling settings hides the
        // arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(!isEnabled)
    }

    override fun setMenuButtonVisible(isVisible: Boolean) {
        binding.toolbarSettings.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * This works in the opposite sense to setSettingsButtonEnable. Passing true shows the up
     * arrow, hides settings and locks the drawer. Passing false restores settings and lets the
     * drawer be swiped open.
     */
    override fun setBackButtonEnable(isEnabled: Boolean) {
        binding.toolbarSettings.visibility = if (isEnabled) View.GONE else View.VISIBLE
        supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)

        if (isEnabled) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override fun setTitleText(textId: Int) {
        val string = getString(textId)
        setTitleText(string)
    }

    fun setActionBarVisible(visible: Boolean) {
        binding.toolbarFrame.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setLogoEnabled(isEnabled: Boolean) {
        binding.connectionStatusLogo.visibility = if (isEnabled) VISIBLE else View.GONE
        binding.toolbarTitle.visibility = if (isEnabled) View.GONE else VISIBLE
    }

    private fun setupConnectionStatusLogo() {
        binding.connectionStatusLogo.setOnClickListener {
            // A tap queues a reconnect command in every state except CONNECTING. For example, a
            // tap while CONNECTED forces a reconnect, while a tap during CONNECTING is only
            // logged.
            if (Client.getInstance().state != ConnectionState.CONNECTING) {
                Log.d("Force reconnect action:", "clicked to NESS-logo...")
                ClientFacade.addCommand(ConnectionCommand.RECONNECT)
                return@setOnClickListener
            }
            Log.d("Force reconnect action:", "ignore reconnect")
        }
    }

    override fun setGlobalStatusViewEnable(isEnabled: Boolean) {
        if (isEnabled) {
            binding.globalStatusView.visibility = View.VISIBLE
        } else {
            binding.globalStatusView.visibility = View.GONE
        }
    }

    private fun setupGlobalStatusView() {
        if (!isShowGlobalStatusView()) {
            binding.globalStatusView.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like the back button, and the superclass result is still
                // returned.
                onBackPressed()
                super.onOptionsItemSelected(item)
            }
            else ->
                super.onOptionsItemSelected(item)
        }

    override fun setContentView(layoutResID: Int) {
        // Inflates with no parent and passes the view to the overload below, so layout IDs also
        // land in the content frame.
        setContentView(View.inflate(this, layoutResID, null))
    }

    override fun setContentView(view: View?) {
        // Adds to the frame instead of replacing it, so a second call stacks another child on top
        // of the first.
        binding.serviceBaseContentFrame.addView(view)
    }

    /**
     * Replaces whatever is in getContentFrameId with the fragment. With isUseBackStack set, the
     * transaction is pushed under a null name, so back reverses it. commit is asynchronous, so the
     * fragment is not attached yet when this returns.
     */
    open fun setContentView(
        fragment: Fragment,
        isUseBackStack: Boolean = false
    ) {
        supportFragmentManager
            .beginTransaction()
            .apply {
                setReorderingAllowed(true)
                if (isUseBackStack) {
                    addToBackStack(null)
                }
                val viewId = getContentFrameId()
                replace(viewId, fragment)
                commit()
                log("[navigate to] -> ${fragment.javaClass.simpleName}")
            }
    }

    override fun getFloatActionButton(): FloatingActionButton = binding.fabBtn

    /**
     * Returns a new adapter on every call, built on the same button and menu views.
     */
    override fun getFabController(): IFloatActionMenu.IController =
        FabControllerAdapter(this, binding.fabBtn, binding.fabMenu)

    override fun getFloatActionMenu(): FloatingActionMenu = binding.fabMenu

    override fun getFamController(): IFloatActionMenu.IMenuController =
        FamControllerAdapter(this, binding.fabMenu, binding.fabBtn)

    private fun initFloatActionMenu() {
        val buttonAndOpenedMenuColor =
            ResourcesCompat.getColor(resources, R.color.fab_color, null)

        binding.fabBtn.buttonSize = FloatingActionButton.SIZE_NORMAL
        //group is opening state listener
        binding.fabMenu.apply {
            setMenuButtonColorNormal(buttonAndOpenedMenuColor)
            setMenuButtonColorPressed(buttonAndOpenedMenuColor)
            // While the menu is open, a tap on the menu itself closes it with animation. When it
            // closes, that listener is removed and the menu stops being clickable.
            setOnMenuToggleListener {
                if (it) setOnClickListener {
                    if (isOpened)
                        close(true)
                } else
                    setOnClickListener(null)
                isClickable = it
            }
        }
    }

    /**
     * show makes its view visible and hides excludeView, while hide affects only its own view.
     */
    private inner class FloatActionController(
        private val view: View, private val excludeView: View
    ) : IFloatActionMenu.IMenuController {
        override fun show() {
            view.visibility = VISIBLE
            excludeView.visibility = View.GONE
        }

        override fun hide() {
            view.visibility = View.GONE
        }

        override fun clear() {

        }
    }

    /**
     * methods for drawer menu implementation
    */

    protected fun getDrawerView(): DrawerLayout = binding.drawerLayout

    protected fun getDrawerContent(): View = binding.drawerContent

    /**
     * Open so that a subclass can send fragments from setContentView(fragment) to another
     * container.
     */
    protected open fun getContentFrameId() = binding.fragmentContainer.id

    protected fun setBgColor(i: Int) {
        binding.coordinator.setBackgroundColor(i)
    }

    /**
     * The activity registers itself as a toolbar button listener in onCreate, so a subclass can
     * override this to react to settings clicks. By default the click does nothing.
     */
    override fun onClick(v: View?) {

    }

    override fun returnToHomeScreen() {}
}
