/*
 * Shows a list of contacts with name and phone number, and turns user gestures into
 * ContactListAction values sent to ContactListViewModel.processAction. The view model's
 * screenState drives the list, the empty text and the progress bar, while its one-off effect
 * stream triggers permission requests, snackbars and a phone-number picker. Contacts can be added
 * by typing them into a dialog or by picking one from the device's contacts app, which needs
 * READ_CONTACTS first. One shared permissions launcher serves both READ_CONTACTS and SEND_SMS, so
 * its callback checks which permission the result holds. The view must be created before any
 * dialog or launcher runs, because they use binding, requireContext and the view model.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.result.launch
import com.google.android.material.snackbar.Snackbar
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogEditContactLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentContactListLayoutBinding
import com.fenletor.android.mezzo.databinding.SimpleListItemTwoRowLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.ContactListAction
import com.fenletor.android.mezzo.mvi.mvi.ContactListEffect
import com.fenletor.android.mezzo.mvi.mvi.ContactListState
import com.fenletor.android.mezzo.mvi.mvi.ContactUiModel
import com.fenletor.android.mezzo.mvi.viewModel.ContactListViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.utils.apppermissions.doIfContainsKey
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import com.fenletor.android.mezzo.utils.newAppPermissions.multiplePermissionsLauncher
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.scope.Scope

class ContactListFragment :
    BaseToolbarFragment(R.layout.fragment_contact_list_layout),
    AndroidScopeComponent {

    /**
     * The toolbar title comes from BaseToolbarFragment reading this resource id.
     */
    @get:StringRes
    override val titleRes: Int = R.string.new_titles_alert_contacts
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    /**
     * The binding is bound to the fragment's view, so it may only be read between view creation
     * and view destruction.
     */
    private val binding by viewBinding(FragmentContactListLayoutBinding::bind)

    /**
     * The Koin scope is tied to this fragment, which AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    private val viewModel: ContactListViewModel by viewModel()

    override fun onCloseScope() {
        super.onCloseScope()
    }

    /**
     * This launcher handles the READ_CONTACTS request from requestContactsPermissions and the
     * SEND_SMS requests from processSideEffect and the SMS warning dialog, so each branch tests
     * for its own key.
     */
    private val permissionsLauncher by multiplePermissionsLauncher { permissions ->
        permissions.doIfContainsKey(
            android.Manifest.permission.READ_CONTACTS,
            { addContactFromPhoneLauncher.launch() },
        )
        // If SEND_SMS is not granted, an indefinite snackbar stays on screen until the user
        // dismisses it.
        permissions.doIfContainsKey(
            key = android.Manifest.permission.SEND_SMS,
            onFailure = {
                binding.root.showHighSnackbar(
                    resId = R.string.confirmations_sms_warning_health,
                    snackbarLength = Snackbar.LENGTH_INDEFINITE,
                )
            },
        )
    }

    /**
     * Opens the system contact picker. Only a RESULT_OK result that carries a URI reaches the view
     * model, which resolves the contact behind it.
     */
    private val addContactFromPhoneLauncher by activityForResultLauncher(
        intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.hasDataAndUri()) {
            activityResult.data?.data?.let { uri ->
                viewModel.processAction(
                    ContactListAction.AddContactByUri(uri)
                )
            }
        } else {
            // A cancelled picker also lands here, so backing out of the picker shows the "no
            // contact" snackbar.
            binding.root.showLongSnackbar(
                resId = R.string.dialog_no_specified_contacts,
            )
        }
    }
    /**
     * Rows are diffed by id for identity and by equals for content. An edited contact keeps its id
     * (see the copy in showEditDialog), so its row is rebound in place rather than removed and
     * re-inserted.
     */
    private val adapter =
        BaseListAdapter<ContactUiModel, SimpleListItemTwoRowLayoutBinding>(
            diffUtil = object : DiffUtil.ItemCallback<ContactUiModel>() {
                override fun areItemsTheSame(oldItem: ContactUiModel, newItem: ContactUiModel): Boolean =
                    oldItem.id == newItem.id

                override fun areContentsTheSame(oldItem: ContactUiModel, newItem: ContactUiModel): Boolean =
                    oldItem == newItem
            },
            bindingProvider = { parent ->
                SimpleListItemTwoRowLayoutBinding.inflate(
                    layoutInflater,
                    parent,
                    false,
                )
            },
            binder = { binding, model -> with(binding) {
                title.text = model.name
                subtitle.text = model.phoneNumber
                // Each bind sets a new listener that captures the current model, so a recycled row
                // never opens the dialog for a previous contact.
                root.setOnClickListener {
                    onContactClicked(model)
                }
            } }
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is a fragment property, so it outlives the view and is only reattached to
        // each new RecyclerView here.
        binding.contactsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.contactsRecycler.adapter = adapter
        binding.fab.setOnClickListener {
            showAddContactDialog()
        }
        // collect suspends for as long as the flow runs. State and effects therefore each need
        // their own launch, otherwise effects would wait behind state collection.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { state ->
                processViewState(state)
            }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect { sideEffect ->
                processSideEffect(sideEffect)
            }
        }
        prepareMenu()
        // This runs on every view creation, so the SMS warning returns after view recreation for
        // as long as the permission is still missing.
        showSmsPermissionDialogIfRequired()
    }

    private fun processSideEffect(effect: ContactListEffect) {
        when(effect) {
            // Reuses the shared launcher. Its SEND_SMS branch shows the warning snackbar if the
            // user refuses again.
            ContactListEffect.RequestSmsPermission -> permissionsLauncher.launch(
                arrayOf(android.Manifest.permission.SEND_SMS)
            )
            is ContactListEffect.ShowMessage ->
                showLongSnackbar(binding.root, effect.message.asString(requireContext()))
            is ContactListEffect.ShowNumberChoiceDialog -> showSelectContactPhoneNumberDialog(
                name = effect.name,
                phoneNumbers = effect.phoneNumbers,
            )
        }
    }

    private fun processViewState(state: ContactListState) {
        // submitList diffs against the current list with the callback above. The empty text and
        // the progress bar are set independently, so both can show at once while an empty list is
        // loading.
        adapter.submitList(state.contacts)
        binding.emptyText.isVisible = state.contacts.isEmpty()
        binding.progressBar.isVisible = state.isLoading
    }

    /**
     * Tied to viewLifecycleOwner at RESUMED, the provider is added only while the view is resumed
     * and is removed when the view is destroyed, so recreating the view does not stack duplicate
     * menu items.
     */
    private fun prepareMenu() {
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.fragment_contacts_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.action_settings -> {
                            findNavController().safeNavigate(R.id.to_alertSettingsFragment)
                            true
                        }
                        R.id.action_sync -> {
                            viewModel.processAction(ContactListAction.Sync)
                            true
                        }
                        else -> false
                    }
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED,
        )
    }

    private fun onContactClicked(contact: ContactUiModel) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.dialog_choose_action)
            .setItems(
                arrayOf(
                    getString(R.string.menu_edit),
                    getString(R.string.menu_delete),
                )
            ) { dialog, which ->
                dialog.dismiss()
                // which is the index in the items array above: 0 is edit and 1 is delete, so
                // reordering the array requires changing these branches.
                when (which) {
                    /* edit */
                    0 -> showEditDialog(contact)
                    /* delete */
                    1 -> showDeleteContactDialog(contact)
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * A null contact means add mode, with empty fields and Save disabled. Otherwise the fields are
     * prefilled and the save button sends an EditContact action.
     */
    private fun showEditDialog(editableContact: ContactUiModel? = null) {
        // Declared before the listeners and assigned at the end. The listeners only fire after
        // show, when dialog is no longer null.
        var dialog: AlertDialog? = null
        val dialogBinding: DialogEditContactLayoutBinding =
            DialogEditContactLayoutBinding.inflate(layoutInflater)
        if (editableContact == null) {
            dialogBinding.saveButton.isEnabled = false
        } else {
            dialogBinding.nameEditText.setText(editableContact.name)
            dialogBinding.nameEditText.setSelection(editableContact.name.length - 1)
            dialogBinding.phoneEditText.setText(editableContact.phoneNumber)
            dialogBinding.phoneEditText.setSelection(editableContact.phoneNumber.length - 1)
        }
        // Save is only possible when both fields are filled in
        dialogBinding.nameEditText.doOnTextChanged { _, _, _, _ ->
            dialogBinding.saveButton.isEnabled =
                !dialogBinding.nameEditText.text.isNullOrBlank() &&
                    !dialogBinding.phoneEditText.text.isNullOrBlank()
        }
        // Both fields repeat the same check so that a change to either field re-evaluates both.
        // For example, clearing the phone disables Save even if the name is filled.
        dialogBinding.phoneEditText.doOnTextChanged { _, _, _, _ ->
            dialogBinding.saveButton.isEnabled =
                !dialogBinding.nameEditText.text.isNullOrBlank() &&
                    !dialogBinding.phoneEditText.text.isNullOrBlank()
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
        dialogBinding.saveButton.setOnClickListener {
            dialog?.dismiss()
            // Editing keeps the original id and other fields through copy and only replaces name
            // and phone. Adding passes the raw text, which the view model then handles.
            if (editableContact != null) {
                viewModel.processAction(
                    ContactListAction.EditContact(
                        editableContact.copy(
                            name = dialogBinding.nameEditText.text.toString(),
                            phoneNumber = dialogBinding.phoneEditText.text.toString(),
                        )
                    )
                )
            } else {
                viewModel.processAction(
                    ContactListAction.AddContact(
                        name = dialogBinding.nameEditText.text.toString(),
                        phoneNumber = dialogBinding.phoneEditText.text.toString(),
                    )
                )
            }
        }
        // The custom layout supplies its own Save and Cancel buttons, so the builder adds no
        // dialog buttons.
        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.dialog_name_phone_title)
            .setView(dialogBinding.root)
            .show()
    }

    /**
     * Deletion only happens after the user confirms with OK. Cancel only closes the dialog.
     */
    private fun showDeleteContactDialog(contact: ContactUiModel) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.titles_warning)
            .setMessage(R.string.confirmations_delete_contact)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.ok) { dialog, _ ->
                viewModel.processAction(ContactListAction.DeleteContact(contact))
                // The action is sent before dismissing, so it is dispatched even though the dialog
                // closes right after.
                dialog.dismiss()
            }
            .show()
    }

    private fun showAddContactDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.dialog_add_contact)
            .setItems(
                arrayOf(
                    getString(R.string.dialog_add_form_phone),
                    getString(R.string.dialog_add_manually),
                )
            ) { dialog, which ->
                dialog.dismiss()
                // Index 0 is "from phone" and 1 is "manually", matching the order of the items
                // array.
                when (which) {
                    /* phone */
                    0 -> {
                        // Without READ_CONTACTS, the picker is opened from the permissions
                        // callback instead, through its READ_CONTACTS branch.
                        if (isContactsPermissionsGranted()) {
                            addContactFromPhoneLauncher.launch()
                        } else {
                            requestContactsPermissions()
                        }
                    }
                    /* manually */
                    1 -> showEditDialog()
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The list shows the numbers in their own order, so position maps straight back to the chosen
     * number. For example, with ["111", "222"], tapping the second row adds name with "222".
     */
    private fun showSelectContactPhoneNumberDialog(name: String, phoneNumbers: List<String>) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.dialog_choose_number)
            .setItems(phoneNumbers.toTypedArray()) { dialog, position ->
                dialog.dismiss()
                viewModel.processAction(
                    ContactListAction.AddContact(
                        name = name,
                        phoneNumber = phoneNumbers[position],
                    )
                )
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * True only when the result has an Intent and that Intent has a URI. A null Intent or a null
     * URI gives false.
     */
    private fun ActivityResult.hasDataAndUri(): Boolean {
        return data?.data != null
    }

    /**
     * Checked on each call rather than cached, so a permission granted or revoked in system
     * settings is seen the next time the dialog runs.
     */
    private fun isContactsPermissionsGranted(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireContext(), android.Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isSmsPermissionsGranted(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireContext(), android.Manifest.permission.SEND_SMS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only READ_CONTACTS is requested here. The callback launches the picker for that key.
     */
    private fun requestContactsPermissions() {
        permissionsLauncher.launch(arrayOf(android.Manifest.permission.READ_CONTACTS))
    }

    private fun showSmsPermissionDialogIfRequired() {
        // The warning appears only when SEND_SMS is missing and the view model's isAppSmartlink
        // check returns false.
        if (!isSmsPermissionsGranted() && !viewModel.isAppSmartlink()) {
            MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
                .setTitle(R.string.titles_warning)
                .setMessage(R.string.confirmations_sms_for_permission_health)
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    // The dialog is dismissed before the request, so the system permission prompt
                    // is not shown over it.
                    permissionsLauncher.launch(arrayOf(android.Manifest.permission.SEND_SMS))
                }
                .show()
        }
    }
}
