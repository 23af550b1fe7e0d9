/*
 * Shows the home tab's list of devices, sends user actions to a Moxy presenter and renders the
 * DeviceListState it pushes back through setState. Adapter callbacks either navigate to edit or
 * virtual-switch screens or send ChangeDeviceState. Pull-to-refresh, onResume, delete
 * confirmations and the error dialog's sync retry all become presenter actions. The host activity
 * must implement IFloatActionMenu. Its floating menu is rebuilt in setState and cleared in
 * onPause. While device states sync, an overlay is shown and refresh, scrolling and the floating
 * menu are turned off.
 */
package com.fenletor.android.mezzo.devicesList

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.clans.fab.FloatingActionMenu
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentDevicesListBinding
import com.fenletor.android.mezzo.devicesList.adapter.DevicesListAdapter
import com.fenletor.android.mezzo.devicesList.model.DeviceListState
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.android.mezzo.mvp.view.activity.base.IFloatActionMenu
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseTabFragment
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import com.fenletor.android.mezzo.mvp.view.view.utils.FloatMenuItemBuilder
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

class DevicesListFragment :
    BaseTabFragment(R.layout.fragment_devices_list), IDevicesListView, AndroidScopeComponent, ILoggable {

    /**
     * Koin scope bound to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    override val tab: TabBar.HomeTab = TabBar.HomeTab.DEVICES
    private val binding by viewBinding(FragmentDevicesListBinding::bind)

    /**
     * Read on every scroll query by the layout manager built in onViewCreated and flipped by
     * hideOrShowDevicesStateSyncDialog, so the list stays frozen while the sync overlay is up.
     */
    private var canScrollVertically = true

    /**
     * Created with the fragment, not the view, so it survives view recreation and is detached from
     * the recycler in onDestroyView.
     */
    private val adapter = DevicesListAdapter(
        onVirtualSwitchesClickListener = {
            safeNavigate(
                findNavController(),
                DevicesListFragmentDirections.toVirtualSwitches()
            )
        },
        onSetDeviceStateListener = { deviceState -> setDeviceState(deviceState) },
        onEditWirelessClickListener = { id ->
            safeNavigate(
                findNavController(),
                DevicesListFragmentDirections.toEditWirelessDeviceFragment(id, false)
            )
        },
        onEditZWaveClickListener = { id ->
            safeNavigate(
                findNavController(),
                DevicesListFragmentDirections.toEditZWaveDeviceFragment(false, id)
            )
        },
        onEditZWaveColourClickListener = { id ->
            safeNavigate(
                findNavController(),
                DevicesListFragmentDirections.toEditZWaveColoursMainFragment(id)
            )
        }
    )

    /**
     * Resolved from Koin on first access, with Moxy managing the presenter's lifetime.
     */
    private val presenter by moxyPresenter { get<DevicesListPresenter>() }

    /**
     * Assigned in onViewCreated; setState and onPause use it, so calling them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionMenu: IFloatActionMenu

    override val title: String get() = getString(R.string.btn_automation)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = getActivity()
        // Throws IllegalArgumentException with this message if the host activity cannot provide
        // the floating menu.
        require(activity is IFloatActionMenu) {
            "Activity should implement IFloatActionMenu"
        }
        actionMenu = activity
        with(binding) {
            // The override reads the field on each call, so toggling canScrollVertically takes
            // effect without replacing the layout manager.
            devicesRecycler.layoutManager =
                object : LinearLayoutManager(requireContext()) {
                    override fun canScrollVertically() = canScrollVertically
                }
            devicesRecycler.adapter = adapter
            // With bottom padding and clipping off, items scroll into the padded area instead of
            // being cut, so the last row can be scrolled clear of the bottom.
            devicesRecycler.clipToPadding = false
            devicesRecycler.setPadding(
                0,
                0,
                0,
                devicesRecycler.resources.getDimension(R.dimen.automation_settings_device_list_padding_bottom)
                    .toInt()
            )
            refreshLayout.setOnRefreshListener {
                presenter.processAction(IDevicesListView.Action.RefreshDeviceList)
            }
            prepareMenu()
        }
    }

    override fun onDestroyView() {
        // Drops the recycler's reference to the fragment-lifetime adapter so the destroyed view
        // hierarchy is not kept alive through it.
        binding.devicesRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter for its current state each time the fragment returns, so a following
        // setState can rebuild the floating menu that onPause cleared.
        presenter.processAction(IDevicesListView.Action.RefreshState)
    }

    override fun onPause() {
        // Removes this screen's add-device items and hides both floating controllers before
        // another screen takes over the shared activity menu.
        clearDevicesFabMenu()
        super.onPause()
    }

    override val isHomeButtonAvailable = true

    /**
     * An exhaustive when used as the function body; every branch shows a dialog or snackbar.
     */
    override fun processSideEffect(sideEffect: IDevicesListView.SideEffect) = when (sideEffect) {
        IDevicesListView.SideEffect.ShowErrorDialog -> showErrorDialog()
        is IDevicesListView.SideEffect.ShowDeleteDeviceDialog -> showDeleteDeviceDialog(sideEffect.deviceState)
        is IDevicesListView.SideEffect.ShowMessage -> binding.root.showLongSnackbar(
            sideEffect.message.asString(requireContext())
        )
    }

    override fun setState(state: DeviceListState) {
        log("set devices state isRefresh=${state.isRefresh} isDevicesStateSyncing=${state.isDevicesStateSyncing} syncProgress=${state.syncProgress} devicesCount=${state.devices.size}")
        with(binding) {
            refreshLayout.isRefreshing = state.isRefresh
            // Animates the progress bar to the new sync value instead of jumping.
            devicesStatesProgress.setProgressCompat(state.syncProgress, true)
            hideOrShowDevicesStateSyncDialog(state.isDevicesStateSyncing)
        }
        // addItem appends, so the menu is cleared before refilling: two VISIBLE states in a row
        // still leave two items, not four. An opened menu is left untouched so an expanded menu
        // does not collapse under the user.
        if (state.fabButtonState != ViewState.INVISIBLE && !actionMenu.floatActionMenu.isOpened) {
            clearDevicesFabMenu()
            initDevicesFabMenu()
        }
        // A running state sync overrides the presenter's fabButtonState and keeps the menu hidden.
        if (!state.isDevicesStateSyncing) {
            actionMenu.floatActionMenu.setViewState(state.fabButtonState)
        } else {
            actionMenu.floatActionMenu.setViewState(ViewState.INVISIBLE)
        }
        // Passes whether a sync or a refresh is in progress along with the new list.
        adapter.submitList(state.devices, state.isDevicesStateSyncing || state.isRefresh)
    }

    private fun prepareMenu() {
        // Bound to the view lifecycle at RESUMED, so the sort item appears only while the view is
        // resumed and the provider is removed with the view, not stacked on recreation.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.fragment_automation_devices_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning true consumes the sort click; other items return false so other
                // handlers can take them.
                return when (menuItem.itemId) {
                    R.id.action_to_sort -> {
                        safeNavigate(
                            findNavController(),
                            DevicesListFragmentDirections.toDevicesSorting()
                        )
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun setDeviceState(deviceState: DeviceState) {
        presenter.processAction(IDevicesListView.Action.ChangeDeviceState(deviceState))
    }

    private fun showDeleteDeviceDialog(deviceState: DeviceState) {
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(),
            R.string.warning,
            R.string.ok,
            messageRes = R.string.automation_fragment_delete_wireless_device,
            onPositive = { dialog ->
                dialog.dismiss()
                if (deviceState is ZWaveDeviceState) {
                    // For Z-Wave devices a progress dialog with only Cancel is shown while removal
                    // runs, and Cancel sends CancelDeleteZWave. The dialog is created before
                    // DeleteDevice is sent so the callback passed with it has a dialog to close.
                    val removingZWCancel =
                        MaterialDialogHelper.showOneBtnDialog(
                            requireContext(),
                            R.string.add_zw_removing_title,
                            R.string.cancel,
                            messageRes = R.string.add_zw_removing_message,
                            onClick = {
                                presenter.processAction(IDevicesListView.Action.CancelDeleteZWave)
                            }
                        )

                    presenter.processAction(
                        IDevicesListView.Action.DeleteDevice(
                            deviceState,
                            { removingZWCancel.cancel() }
                        )
                    )
                } else {
                    // Other device kinds are deleted without a progress dialog or cancel option.
                    presenter.processAction(IDevicesListView.Action.DeleteDevice(deviceState))
                }
            },
            onNegative = { dialog -> dialog.dismiss() }
        )
    }

    private fun initDevicesFabMenu() {
        with(actionMenu.floatActionMenu) {
            enableEdgeToEdgeSupport()
            // The menu controller is shown before the two add-device items are appended.
            actionMenu.famController.show()
            addItem(requireContext(), R.string.automation_fragment_device_zw, R.drawable.icon_zwave_automation) {
                safeNavigate(
                    findNavController(),
                    DevicesListFragmentDirections.toAddZWaveDeviceFragment()
                )
            }
            addItem(
                requireContext(),
                R.string.automation_fragment_device_wireless,
                R.drawable.icon_wireless_automation

            ) {
                // Navigates by raw action id, unlike the generated Directions used elsewhere.
                safeNavigate(
                    findNavController(),
                    R.id.to_addWirelessDeviceFragment
                )
            }
        }
    }

    /**
     * Empties the menu items and hides the menu and the single-button controller together.
     */
    private fun clearDevicesFabMenu() {
        actionMenu.famController.clear()
        actionMenu.famController.hide()
        actionMenu.fabController.hide()
    }

    /**
     * Extension that builds one labelled menu button, appends it to this menu, then restyles its
     * label.
     */
    private fun FloatingActionMenu.addItem(
        context: Context,
        text: Int,
        icon: Int,
        listener: (View) -> Unit
    ) {

        val button = FloatMenuItemBuilder(context)
            .setText(text)
            .setIcon(icon)
            .setOnClickListener(listener)
            .build()

        addMenuButton(button)

        val textColor = ResourcesCompat.getColor(context.resources, R.color.main_text_color, null)
        button.setLabelTextColor(
            textColor
        )

        val backgroundColor =
            ResourcesCompat.getColor(context.resources, R.color.main_background, null)
        // The same background colour goes into all three label colour arguments, so the label
        // keeps one colour in every state.
        button.setLabelColors(
            backgroundColor,
            backgroundColor,
            backgroundColor
        )
    }

    /**
     * Single switch for sync mode: shows or hides the overlay, and locks or unlocks both
     * pull-to-refresh and list scrolling.
     */
    private fun hideOrShowDevicesStateSyncDialog(needToShow: Boolean) {
        with(binding) {
            stateSyncDialog.visibility = if (needToShow) View.VISIBLE else View.GONE
            refreshLayout.isEnabled = !needToShow
            canScrollVertically = !needToShow
        }
    }

    private fun showErrorDialog() {
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(),
            R.string.error,
            R.string.settings_mezzo_sync,
            messageRes = R.string.automation_fragment_failed_load_devices,
            onPositive = {
                val activity = requireActivity()
                if (activity is BaseConnectionActivity) {
                    // After a full sync through the connection activity, the device list load is
                    // retried; if the activity is not a BaseConnectionActivity, the sync button
                    // requests nothing.
                    activity.runSyncAll(
                        { presenter.processAction(IDevicesListView.Action.TryLoadDevicesList) }
                    )
                }
            }
        )
    }
}
