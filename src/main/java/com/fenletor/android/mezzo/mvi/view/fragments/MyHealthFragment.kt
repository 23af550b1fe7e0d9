/*
 * Drives the health screen. It draws each state from MyHealthViewModel, turns taps and permission
 * results into MyHealthAction calls, and runs one-shot side effects such as permission requests,
 * dialogs and location lookup. onViewCreated builds the location client and the warning dialog,
 * then either reports location permission as granted or shows a tip dialog that asks for it. It
 * then collects the screen state and side-effect flows. A DefineLocation effect tries the cached
 * fix, falls back to a fresh high-accuracy fix, and reverse-geocodes it before sending
 * OnLocationReceived back to the view model.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MyHealthFragmentLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.api.requester.requesters.GoogleApiRequester
import com.fenletor.android.mezzo.mvi.mvi.MyHealthAction
import com.fenletor.android.mezzo.mvi.mvi.MyHealthSideEffect
import com.fenletor.android.mezzo.mvi.mvi.MyHealthUiState
import com.fenletor.android.mezzo.mvi.viewModel.MyHealthViewModel
import com.fenletor.android.mezzo.mvp.view.activity.BaseWebViewActivity
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseTabFragment
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.isConnectionPermissionGranted
import com.fenletor.android.mezzo.utils.apppermissions.connectionGroup
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.newAppPermissions.multiplePermissionsLauncher
import com.fenletor.android.mezzo.utils.newAppPermissions.permissionLauncher
import com.fenletor.android.mezzo.utils.pushes.NotificationsPermissionDelegate
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.activity.result.launch
import kotlinx.coroutines.tasks.await
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import java.util.concurrent.CancellationException

/**
 * Suppresses lint's missing-permission check for the whole class, which covers the fused location
 * calls in defineLocation.
 */
@SuppressLint("MissingPermission")
class MyHealthFragment : BaseTabFragment(R.layout.my_health_fragment_layout), AndroidScopeComponent, ILoggable {
    /**
     * Koin scope tied to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    override val tab = TabBar.HomeTab.HEALTH
    /**
     * Bound to the fragment's view, so it is usable only between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(MyHealthFragmentLayoutBinding::bind)
    private val viewModel: MyHealthViewModel by viewModel()

    /**
     * Null until onViewCreated; while it is null, defineLocation does nothing.
     */
    private var locationClient: FusedLocationProviderClient? = null

    /**
     * Created in onViewCreated; showing it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var warningDialog: Dialog

    /**
     * Launched only from the tip dialog's positive button; the view model gets the outcome whether
     * granted or not.
     */
    private val locationPermissionsLauncher by multiplePermissionsLauncher(connectionGroup) {
        // Counts as granted only if every permission in connectionGroup was granted. An empty
        // result map, as from an interrupted request, counts as not granted.
        viewModel.processAction(MyHealthAction.OnLocationPermissionGranted(it.isNotEmpty() && it.all { perm -> perm.value }))
    }

    /**
     * A denial only adds a snackbar, because OnSmsPermissionGranted carries no flag and is sent
     * for either result.
     */
    private val sendSmsPermissionLauncher by permissionLauncher(Manifest.permission.SEND_SMS) { isGranted ->
        if (!isGranted) {
            binding.root.showLongSnackbar(R.string.confirmations_sms_for_permission_health)
        }
        viewModel.processAction(MyHealthAction.OnSmsPermissionGranted)
    }

    /**
     * Both callbacks open reminders, so the web page opens whether or not notification permission
     * is given.
     */
    private val notificationsPermissionDelegate = NotificationsPermissionDelegate(
        this,
        onGrantedCallback = ::openReminders,
        onDeniedCallback = ::openReminders
    )

    override val title: String get() = getString(R.string.btn_health)

    override val isHomeButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the side-effect flow is collected, so a DefineLocation effect always finds a
        // client.
        locationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Built once per view; only its positive button sends CancelAlert.
        warningDialog = DialogsHelper.getCustomBuilder(requireContext())
            .setPositiveButton { _, _ ->
                viewModel.processAction(MyHealthAction.CancelAlert)
            }
            .setNegativeButton(null)
            .setMessage(R.string.warning_alert_message)
            .setTitle(R.string.titles_warning)
            .create()
        binding.pillRemindersButton.setOnClickListener {
            notificationsPermissionDelegate.checkPermissions(this@MyHealthFragment)
        }
        binding.contactsButton.setOnClickListener {
            findNavController().safeNavigate(MyHealthFragmentDirections.toContactListFragment())
        }
        // With permission already held, the tip dialog is skipped and granted is reported at once;
        // otherwise the tip stays open on outside taps and only its positive button starts the
        // request.
        if (requireContext().isConnectionPermissionGranted) {
            viewModel.processAction(MyHealthAction.OnLocationPermissionGranted(true))
        } else {
            MaterialDialog(requireContext()).apply {
                cancelOnTouchOutside(false)
                maxWidth(R.dimen.location_tip_dialog_width)
                customView(R.layout.dialog_location_permission_tip)
                positiveButton(click = {
                    locationPermissionsLauncher.launch()
                })
                show()
            }
        }

        // Empty observers only keep these LiveData active while the view exists; nothing on screen
        // reads their values.
        viewModel.location.observe(viewLifecycleOwner) {}
        viewModel.alertStatus.observe(viewLifecycleOwner) {}

        // Two coroutines are needed because each collect suspends until its flow ends, so one loop
        // would block the other.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processViewState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processSideEffect(it) }
        }
    }

    override fun onDestroyView() {
        // Sent on every view teardown, including navigation away while the fragment stays on the
        // back stack, since the view model can outlive the view.
        viewModel.processAction(MyHealthAction.CancelWorkers)
        super.onDestroyView()
    }

    /**
     * Applies the whole state on each emission; click listeners are rebound every time so a tap
     * sends the action from the latest state, and a null onClickAction makes the tap do nothing.
     */
    internal fun processViewState(state: MyHealthUiState) {
        with(binding) {
            val remindersButton = state.pills
            pillRemindersButton.setViewState(remindersButton.state)
            pillRemindersButton.title = remindersButton.title.asString(requireContext())
            val contactsButton = state.contacts
            binding.contactsButton.setViewState(contactsButton.state)
            binding.contactsButton.title = contactsButton.title.asString(requireContext())

            // true shows the location panel and hides the cancel-alert button; false does the
            // reverse. A null drawable keeps the map image from the previous state.
            if (state.showPreferences) {
                locationLayout.visibility = View.VISIBLE
                state.drawable?.let {
                    eventVenueMap.setImageDrawable(it)
                }
                mapProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                myHealthCurrentLocationAddress.text = state.title.asString(requireContext())
                alertButtonOff.visibility = View.GONE
            } else {
                locationLayout.visibility = View.GONE

                alertButtonOff.visibility = View.VISIBLE
                binding.alertButtonOff.isEnabled = state.cancelButton.isEnabled
                binding.alertButtonOff.setState(state.cancelButton)
                binding.alertButtonOff.setOnClickListener {
                    state.cancelButton.onClickAction?.let { viewModel.processAction(it) }
                }
            }
            // The panic button is shown in both branches and is rebound to the current state's
            // action each time.
            alertButton.setState(state.panicButton)
            alertButton.isEnabled = state.panicButton.isEnabled
            alertButton.setOnClickListener {
                state.panicButton.onClickAction?.let { viewModel.processAction(it) }
            }
        }
    }

    /**
     * Each side effect maps to exactly one UI operation.
     */
    internal fun processSideEffect(effect: MyHealthSideEffect) {
        when (effect) {
            is MyHealthSideEffect.ShowErrorMessage -> binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            MyHealthSideEffect.CheckSmsPermission -> sendSmsPermissionLauncher.launch()
            MyHealthSideEffect.DefineLocation -> defineLocation()
            MyHealthSideEffect.ShowCancelAlarmDialog -> showWarningDialog()
            MyHealthSideEffect.ShowContactDialog -> showWarningContactsDialog()
            MyHealthSideEffect.ShowWarningConnectionDialog -> showWarningConnectionDialog()
        }
    }

    /**
     * OK opens the contact list; Cancel only closes the dialog.
     */
    private fun showWarningContactsDialog() {
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(),
            R.string.warning,
            R.string.ok,
            R.string.cancel,
            R.string.no_contacts_message,
            onPositive = {
                findNavController().safeNavigate(MyHealthFragmentDirections.toContactListFragment())
            })
    }

    private fun showWarningConnectionDialog() {
        MaterialDialogHelper.showOneBtnDialog(
            requireContext(),
            R.string.warning,
            R.string.ok,
            R.string.no_connection_message
        )
    }

    private fun showWarningDialog() {
        warningDialog.show()
    }

    /**
     * Used as both the granted and denied callback of the notifications delegate.
     */
    private fun openReminders() {
        val intent = BaseWebViewActivity.createIntent(
            requireContext(),
            UrlTypes.REMINDERS.url,
            R.string.titles_reminders
        )
        startActivity(intent)
    }

    /**
     * Tries the cached last location first and only asks for a fresh fix when that is null. The
     * view check drops late results, because reading viewLifecycleOwner with no view throws
     * IllegalStateException.
     */
    private fun defineLocation() {
        locationClient?.let { client ->
            client.lastLocation?.addOnSuccessListener { location ->
                if (view == null) return@addOnSuccessListener
                if (location != null) {
                    log("last location is $location")
                    defineAddress(location)
                } else {
                    log("last location is null, try to fetch the new one")
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        val newLocation = this@MyHealthFragment.locationClient
                            ?.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token)
                            ?.await()
                        log("new location is $newLocation")
                        // A failed fresh fix is reported with both location and address null.
                        if (newLocation == null) {
                            viewModel.processAction(MyHealthAction.OnLocationReceived(null, null))
                        } else {
                            defineAddress(newLocation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reverse-geocodes on IO and sends the first address's fullAddress, or null when the list is
     * empty. Any other failure, including one thrown by processAction, is logged, and the location
     * is sent again with a null address.
     */
    private fun defineAddress(location: Location) =
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val result = try {
                val listAddresses = GoogleApiRequester.getLocationByLatLng(
                    latitude = location.latitude,
                    longitude = location.longitude
                ).listAddresses
                // Wraps whatever processAction returns; only the failure branch is read
                // afterwards.
                Result.Success(
                    viewModel.processAction(
                        MyHealthAction.OnLocationReceived(
                            location,
                            listAddresses.firstOrNull()?.fullAddress
                        )
                    )
                )
            } catch (e: Throwable) {
                // Rethrown so that leaving the view cancels the coroutine normally; kotlinx's
                // CancellationException is an alias of this java.util.concurrent type.
                if (e is CancellationException) {
                    throw e
                }
                Result.Failure(e)
            }
            // Example: if getLocationByLatLng throws an IOException, the result is a Failure, the
            // error is logged, and OnLocationReceived(location, null) follows. On success nothing
            // further is sent.
            result.exceptionOrNull()?.let {
                log("Failed to get address by location", it)
                viewModel.processAction(
                    MyHealthAction.OnLocationReceived(
                        location,
                        null
                    )
                )
            }
        }
}
