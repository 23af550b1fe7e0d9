/*
 * Shows a list of hubs and turns each tap, refresh, menu choice or dialog answer into a
 * HubListAction sent to HubListViewModel. Results come back through two flows. screenState redraws
 * the list, the refresh spinner and the empty-list hints, and sideEffect carries one-off events
 * such as snackbars, the switch progress dialog, a full sync or opening the wizard. Opening the
 * wizard always goes through a fine-location permission request first, and the nested launcher
 * keeps the wizard to restore until the permission result arrives. The bottom-sheet and name
 * dialogs add nothing but actions of their own.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogNewDeviceNameLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentHubListBinding
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvi.adapter.HubListAdapter
import com.fenletor.android.mezzo.mvi.mvi.HubListAction
import com.fenletor.android.mezzo.mvi.mvi.HubListSideEffect
import com.fenletor.android.mezzo.mvi.mvi.HubListState
import com.fenletor.android.mezzo.mvi.viewModel.HubListViewModel
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.android.mezzo.mvp.view.activity.wizard.WizardHelpActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.ui.WizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/**
 * Implements AndroidScopeComponent so Koin can tie a dependency scope to this fragment's lifetime
 * through fragmentScope.
 */
class HubListFragment :
    BaseDrawerContentFragment(R.layout.fragment_hub_list),
    AndroidScopeComponent {
    override val scope: Scope by fragmentScope()
    private val binding: FragmentHubListBinding by viewBinding(FragmentHubListBinding::bind)
    private val viewModel: HubListViewModel by viewModel()
    /**
     * The adapter is created with the fragment, not the view, so it outlives each view;
     * onDestroyView detaches it. Item callbacks either dispatch an action straight away, open a
     * dialog that dispatches one later, or navigate to hub activation.
     */
    private val listAdapter =
        HubListAdapter(
            onSwitchClick = { viewModel.dispatchAction(HubListAction.SwitchHub(it)) },
            onActivateClick = { findNavController().safeNavigate(R.id.to_hubActivationFragment) },
            restoreWizard = { viewModel.dispatchAction(HubListAction.ContinueWizard(it)) },
            showWizardDialog = { id, ssid -> showWizardDialog(id, ssid) },
            onRequestClick = { showRequestDeleteDialog(it) },
            onDeclinedRequestClick = { id, ssid -> showUserWizardDialog(id, ssid) },
            onNameChangeClick = { id, name, ssid -> showChangeHubNameDialog(id, name, ssid) },
            onResetClick = { viewModel.dispatchAction(HubListAction.ResetHub) }
        )
    /**
     * Built in a field initializer because registerForActivityResult has to be called while the
     * fragment is still being created, not after it starts. A null wizard (the plus button) opens
     * a fresh wizard, and a non-null one is passed as KEY_RESTORE_WIZARD so WizardActivity can
     * resume it.
     */
    private val locationPermissionLauncher =
        WizardLocationPermissionLauncher(this) { wizard, granted ->
            if (granted) {
                val intent = Intent(requireContext(), WizardActivity::class.java)
                if (wizard != null) {
                    intent.putExtra("KEY_RESTORE_WIZARD", wizard)
                }
                startActivity(intent)
            } else {
                MaterialDialogHelper.showOneBtnDialog(
                    ctx = requireContext(),
                    title = R.string.warning,
                    messageRes = R.string.wizard_new_wizard_location_required
                )
            }
        }
    /**
     * Built lazily on the first ShowSwitchDialog effect and reused afterwards. Touches outside it
     * do not close it, so it stays up until an effect with show = false dismisses it.
     */
    private val switchHubProgressDialog by lazy {
        MaterialDialog(requireContext()).apply {
            maxWidth(R.dimen.location_tip_dialog_width)
            customView(R.layout.hub_switch_progress_dialog)
            cancelOnTouchOutside(false)
        }
    }

    override val title get() = getString(R.string.settings_home_mezzo_list_title)

    override val isBackButtonAvailable = false

    override val isHomeButtonAvailable = true

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        prepareMenu()
        // State and side effects are collected in separate coroutines, so a slow handler for one
        // stream does not hold up the other.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processSideEffect(it) }
        }
    }

    override fun onDestroyView() {
        // The RecyclerView keeps a reference to its adapter, and the adapter lives longer than the
        // view. Clearing it here lets the destroyed view hierarchy be released.
        binding.hubList.adapter = null
        super.onDestroyView()
    }

    /**
     * Every emission resubmits the whole list and lets the adapter work out the changes. The
     * spinner mirrors isLoading, so a pull-to-refresh only stops spinning once the view model
     * reports that loading has ended.
     */
    private fun processState(state: HubListState) {
        listAdapter.submitList(state.itemsList)
        binding.refreshLayout.isRefreshing = state.isLoading
        binding.emptyListText1.isVisible = state.itemsList.isEmpty()
        binding.emptyListText2.isVisible = state.itemsList.isEmpty()
        // isNotEmpty().not() is the same test as isEmpty(), so the icon and both texts always show
        // and hide together.
        binding.infoIcon.isVisible = state.itemsList.isNotEmpty().not()
    }

    private fun processSideEffect(effect: HubListSideEffect) {
        when (effect) {
            is HubListSideEffect.MoveToWizard -> locationPermissionLauncher.launch(effect.featureWizard)
            is HubListSideEffect.ShowMessage -> binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            is HubListSideEffect.ShowSwitchDialog -> showProgressDialog(effect.show)
            HubListSideEffect.StartFullSync -> {
                // A full sync only runs when the host activity is a BaseConnectionActivity. In any
                // other host nothing happens, and SyncCompleted is never dispatched back.
                if (requireActivity() is BaseConnectionActivity) {
                    (requireActivity() as BaseConnectionActivity).runSyncAll({
                        // Tells the view model the sync has finished so it can update its state.
                        viewModel.dispatchAction(HubListAction.SyncCompleted)
                    })
                }
            }
        }
    }

    private fun initViews() {
        binding.hubList.layoutManager =
            LinearLayoutManager(
                requireContext()
            )
        binding.hubList.adapter = listAdapter
        binding.plusButton.setOnClickListener {
            // Passing null means there is no wizard to restore, so a granted permission opens a
            // brand-new wizard.
            locationPermissionLauncher.launch(null)
        }
        binding.refreshLayout.setOnRefreshListener {
            viewModel.dispatchAction(HubListAction.Refresh)
        }
    }

    private fun prepareMenu() {
        // Bound to viewLifecycleOwner with RESUMED, so the info item is shown only while the view
        // is resumed and is removed when the view is destroyed. That avoids adding a duplicate
        // menu each time the view is recreated.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater
                ) {
                    menuInflater.inflate(R.menu.fragment_mezzo_list_menu, menu)
                }

                // Returns true only for the info item, which it handles by opening the wizard help
                // screen. Every other item returns false so other providers or the activity can
                // handle it.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                    when (menuItem.itemId) {
                        R.id.action_info -> {
                            startActivity(Intent(requireContext(), WizardHelpActivity::class.java))
                            true
                        }
                        else -> false
                    }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Offers to continue or restart an unfinished wizard for the hub with the given ssid. With a
     * positive button present, material-dialogs hands over the chosen row when Agree is pressed,
     * and Cancel sends nothing.
     */
    private fun showWizardDialog(
        id: Long,
        ssid: String
    ) {
        val dialog =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
                .listItemsSingleChoice(
                    items = listOf(getStringBy(R.string.continue_word), getStringBy(R.string.wizard_deletion_delete_and_start_over)),
                    initialSelection = 0,
                    selection = { _, index, _ ->
                        if (index == 0) {
                            viewModel.dispatchAction(HubListAction.ContinueWizard(id))
                        } else {
                            viewModel.dispatchAction(HubListAction.DeleteWizard(id))
                        }
                    }
                )
                .title(R.string.info)
                .message(text = getStringBy(R.string.wizard_deletion_continue_question, ssid))
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.agree)
        // The sheet gets edge-to-edge insets without the top margin, and the button row gets an
        // extra small bottom margin so it clears the navigation bar.
        dialog.view.enableEdgeToEdgeSupport(disableSetTopMargin = true)
        dialog.view.buttonsLayout?.enableEdgeToEdgeSupport(
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.base_margin_small)
        )
        dialog.show()
    }

    /**
     * Shown for a declined request. Row 0 resends the request and row 1 deletes it, and both are
     * sent only when Agree is pressed.
     */
    private fun showUserWizardDialog(
        id: Long,
        ssid: String
    ) {
        val dialog =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
                .listItemsSingleChoice(
                    items = listOf(getStringBy(R.string.mezzo_list_make_new_request), getStringBy(R.string.wizard_deletion_delete_request)),
                    initialSelection = 0,
                    selection = { _, index, _ ->
                        if (index == 0) {
                            viewModel.dispatchAction(HubListAction.ResendRequest(id))
                        } else {
                            viewModel.dispatchAction(HubListAction.DeleteRequest(id))
                        }
                    }
                )
                .title(R.string.info)
                .message(text = requireContext().getString(R.string.wizard_deletion_request_sent_question, ssid))
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.agree)
        dialog.view.enableEdgeToEdgeSupport(disableSetTopMargin = true)
        dialog.view.buttonsLayout?.enableEdgeToEdgeSupport(
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.base_margin_small)
        )
        dialog.show()
    }

    /**
     * A plain confirmation: DeleteRequest is sent only from the Agree button, and Cancel just
     * closes the sheet.
     */
    private fun showRequestDeleteDialog(id: Long) {
        val dialog =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
                .title(R.string.info)
                .message(R.string.wizard_deletion_delete_request)
                .positiveButton(R.string.agree) {
                    viewModel.dispatchAction(HubListAction.DeleteRequest(id))
                }
                .negativeButton(R.string.cancel)
        dialog.view.enableEdgeToEdgeSupport(disableSetTopMargin = true)
        dialog.view.buttonsLayout?.enableEdgeToEdgeSupport(
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.base_margin_small)
        )
        dialog.show()
    }

    private fun showProgressDialog(isShown: Boolean) {
        if (isShown) {
            switchHubProgressDialog.show()
        } else {
            switchHubProgressDialog.dismiss()
        }
    }

    /**
     * dialog is declared before the builder runs so the save and cancel listeners, set up earlier,
     * can dismiss it once show() has assigned it.
     */
    private fun showChangeHubNameDialog(
        id: Long,
        currentName: String,
        ssid: String
    ) {
        var dialog: AlertDialog? = null
        val view = DialogNewDeviceNameLayoutBinding.inflate(LayoutInflater.from(requireContext()))
        // The text is set before the watcher is added, so the watcher does not run for the
        // starting name. The error and the save button keep their layout defaults until the user
        // edits the field.
        view.nameEditText.setText(currentName)
        view.nameEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // do nothing
                }

                override fun afterTextChanged(s: Editable?) {
                    // A blank result, such as "" or "   ", shows the empty-name error and disables
                    // save. Any non-blank text clears the error and enables save.
                    view.nameLayout.error =
                        if (s.isNullOrBlank()) {
                            getString(R.string.device_list_change_hub_name_empty_error)
                        } else {
                            null
                        }
                    view.saveButton.isEnabled = s.isNullOrBlank().not()
                }
            }
        )
        view.saveButton.setOnClickListener {
            // The text is checked again on click, because the button's enabled state is only set
            // after the first edit.
            if (!view.nameEditText.text.isNullOrBlank()) {
                // The name is sent exactly as typed, surrounding spaces included. The dialog
                // closes only after a non-blank name has been sent.
                viewModel.dispatchAction(HubListAction.ChangeHubName(id, view.nameEditText.text.toString()))
                dialog?.dismiss()
            }
        }
        view.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
        dialog =
            MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
                .setView(view.root)
                .setTitle(R.string.device_list_change_hub_name_title)
                .setMessage(getString(R.string.device_list_change_hub_name_message, ssid))
                .show()
        // All the UI work inside runs back on the main thread through withContext, since views may
        // only be touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            // Focus the name field and bring up the keyboard once the dialog is shown
            withContext(Dispatchers.Main) {
                view.nameEditText.requestFocus()
                // Puts the cursor after the last character. The ?: 0 covers a null Editable.
                view.nameEditText.setSelection(view.nameEditText.text?.length ?: 0)
                // ALWAYS_VISIBLE asks the window to show the soft keyboard rather than leave it
                // hidden.
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * Bridges the permission request and the caller's callback. It holds the wizard passed to
     * launch so the permission result, which arrives later, can be matched with the wizard it was
     * requested for.
     */
    private class WizardLocationPermissionLauncher(
        private val fragment: Fragment,
        private val permissionResultCallback: (Wizard?, Boolean) -> Unit
    ) {
        /**
         * Holds the wizard between launch and the permission result. It is cleared after a grant
         * so a later plain launch cannot pick up a stale wizard.
         */
        private var featureWizard: Wizard? = null
        private val launcher =
            fragment.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    permissionResultCallback(featureWizard, true)
                    featureWizard = null
                } else {
                    MaterialDialogHelper.showOneBtnDialog(
                        ctx = fragment.requireContext(),
                        title = R.string.warning,
                        messageRes = R.string.wizard_new_wizard_location_required
                    )
                }
            }

        /**
         * The wizard has to be stored before launching, because the result callback reads
         * featureWizard when it fires.
         */
        fun launch(wizard: Wizard?) {
            featureWizard = wizard
            launcher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
