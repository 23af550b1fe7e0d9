/*
 * Shows one user's profile for editing and reacts to a view model built from the navigation
 * argument modelId. The fragment collects two flows from that view model: screen state, which
 * fills the fields and buttons, and one-off side effects, which navigate or show snackbars and
 * dialogs. User input goes back to the view model as Action objects. lastFilledUser holds the user
 * last written into the text fields, so a text field is only rewritten when its value changes.
 * When the user being shown is the current one, the fields can be edited, checked and saved; for
 * any other user they are read-only and the main button deletes that user after a confirmation
 * dialog.
 */
package com.fenletor.mezzo.sphereUsers.screens.editUser

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.validators.BaseValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.EmailValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.MiddleNameValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.NameValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PhoneValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PrefNameValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.validateFields
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.databinding.FragmentEditUserBinding
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import com.fenletor.mezzo.sphereUsers.utils.asString
import com.fenletor.mezzo.sphereUsers.utils.canChangeRole
import com.fenletor.mezzo.sphereUsers.utils.loadBigAvatar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditUserFragment : BaseToolbarFragment(R.layout.fragment_edit_user) {
    private val args: EditUserFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentEditUserBinding::bind)
    /**
     * Koin builds the view model with args.modelId as its parameter, so the navigation argument
     * must be present when the view model is first used.
     */
    private val viewModel: EditUserViewModel by viewModel { parametersOf(args.modelId) }
    /**
     * Registered while the fragment is being constructed, as the activity-result API requires. A
     * null uri means the picker was closed without a choice, so nothing is sent.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) viewModel.dispatchAction(Action.ChangeAvatar(uri))
    }
    /**
     * The title depends only on the navigation flag, not on the loaded state.
     */
    override val titleRes: Int
        get() = if (args.isCurrent) R.string.new_titles_user_editing
        else R.string.new_titles_members_editing
    override val isBackButtonAvailable: Boolean
        get() = true
    override val isHomeButtonAvailable: Boolean
        get() = true
    /**
     * Null means the next render writes every field.
     */
    private var lastFilledUser: UserModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareDropdownList()
        // The view, and so every text field, is new here while the fragment instance can survive.
        // Without this reset, a state whose user equals the cached one would leave the new fields
        // empty.
        lastFilledUser = null
        subscribeToScreenState()
        subscribeToSideEffects()
    }

    override fun onDestroy() {
        pickImage.unregister()
        super.onDestroy()
    }

    private fun subscribeToSideEffects() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // never touches a binding whose view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect(::processSideEffect)
        }
    }

    private fun subscribeToScreenState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenState.collect(::processState)
        }
    }

    private fun processState(state: EditUserScreenState) {
        // The spinner shows during the first load and during any later operation. The form is
        // hidden only during the first load, so during an operation it stays visible, with its
        // fields disabled below.
        binding.loadingProgress.visibility = if (state.isLoading || state.isInProgress) View.VISIBLE else View.GONE
        binding.userInfo.visibility = if (state.isLoading) View.GONE else View.VISIBLE
        // Nothing more is drawn until both the target user and the viewer's type are known; the
        // loading visibility above still applies.
        val user = state.user ?: return
        val currentUserType = state.currentUser?.type ?: return
        prepareFields(user, currentUserType)
        prepareButtons(user, currentUserType, state.hubSsid)
        // The argument is the isEnabled value, so fields are enabled exactly when no operation is
        // in progress.
        binding.blockFields(!state.isInProgress)
    }

    private fun processSideEffect(effect: SideEffect) {
        when (effect) {
            is SideEffect.Error -> {
                binding.root.showLongSnackbar(stringOf(effect.message))
            }
            is SideEffect.NavigateToChangePassword -> {
                findNavController().navigate(
                    EditUserFragmentDirections.actionEditUserFragmentToChangePasswordFragment(
                        effect.userId, effect.modelId
                    )
                )
            }
            SideEffect.NavigateToUsersList -> {
                findNavController().navigate(
                    EditUserFragmentDirections.actionEditUserFragmentToUsersFragment()
                )
            }
            is SideEffect.ShowPopupInfo -> {
                // Tapping outside does not close this dialog; only OK does.
                MaterialDialog(requireContext()).apply {
                    cancelOnTouchOutside(false)
                    title(R.string.info_title)
                    message(effect.message)
                    positiveButton(R.string.btn_ok) { it.cancel() }
                }.show()
            }
            is SideEffect.NavigateToChangePinCode -> {
                findNavController().navigate(
                    EditUserFragmentDirections.actionEditUserFragmentToChangePnCodeFragment(
                       sphereUserId = effect.sphereUserId
                    )
                )
            }
            is SideEffect.ShowPinCode -> {
                MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialog)
                    .setTitle(R.string.my_users_unit_user_pin)
                    .setMessage(effect.pin)
                    .setPositiveButton(R.string.btn_ok) { di: DialogInterface, _: Int -> di.cancel() }
                    .show()
            }
        }
    }

    private fun prepareFields(user: UserModel, currentUserType: UserType) {
        with(binding) {
            val previous = lastFilledUser
            // A field is rewritten only when its value differs from the last rendered one. For
            // example, when a state changes only isInProgress, no setText runs, so text the user
            // has typed and the cursor position are kept.
            if (previous?.preferredName != user.preferredName) etPrefName.setText(user.preferredName)
            if (previous?.firstName != user.firstName) etFirstName.setText(user.firstName)
            if (previous?.lastName != user.lastName) etLastName.setText(user.lastName)
            if (previous?.middleName != user.middleName) etMiddleName.setText(user.middleName)
            if (previous?.email != user.email) etEmail.setText(user.email)
            if (previous?.phoneNumber != user.phoneNumber) etPhone.setText(user.phoneNumber)
            lastFilledUser = user
            ivUserAvatar.loadBigAvatar(user.avatarUrl)
            if (user.isCurrent) {
                // Only the current user can change the avatar. The picker offers images only, and
                // its result arrives in the pickImage callback.
                ivUserAvatar.setOnClickListener { pickImage.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
                }
                showUneditableRole(user.type)
                PrefNameValidator(prefName)
                NameValidator(firstName, "first")
                NameValidator(lastName, "last")
                MiddleNameValidator(middleName)
                EmailValidator(email)
                PhoneValidator(phone)
                // Returning here skips the role dropdown and unfocusFields, so the current user's
                // text fields stay editable.
                return
            }
            // Whether the role can be edited depends on both the viewer's type and the target
            // user's type.
            if (canChangeRole(currentUserType, user.type)) {
                tvRole.visibility = View.GONE
                vgCurrentUser.visibility = View.VISIBLE
                // Passing false to setText puts the role text in without filtering the dropdown
                // list.
                etRole.setText(user.type.asString(requireContext()), false)
                // In both branches another user's text fields become read-only.
                unfocusFields()
            } else {
                showUneditableRole(user.type)
                unfocusFields()
            }
        }
    }

    /**
     * This removes the cursor, clicking and focus from the six text fields but leaves isEnabled
     * alone, so blockFields still controls that separately.
     */
    private fun FragmentEditUserBinding.unfocusFields() {
        etPrefName.isCursorVisible = false
        etPrefName.isClickable = false
        etPrefName.isFocusable = false
        etFirstName.isCursorVisible = false
        etFirstName.isClickable = false
        etFirstName.isFocusable = false
        etMiddleName.isCursorVisible = false
        etMiddleName.isClickable = false
        etMiddleName.isFocusable = false
        etLastName.isCursorVisible = false
        etLastName.isClickable = false
        etLastName.isFocusable = false
        etEmail.isCursorVisible = false
        etEmail.isClickable = false
        etEmail.isFocusable = false
        etPhone.isCursorVisible = false
        etPhone.isClickable = false
        etPhone.isFocusable = false
    }

    /**
     * The list shows three choices, in this order: admin, family, guest.
     */
    private fun prepareDropdownList() {
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_dropdown_item,
            listOf(
                getString(R.string.my_users_admin),
                getString(R.string.my_users_family),
                getString(R.string.my_users_guest)
            )
        )
        binding.etRole.setAdapter(adapter)
        binding.etRole.apply {
            // Focusing the role field opens the list at once, but only when the list has items.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (binding.etRole.adapter.count > 0 && hasFocus) showDropDown()
            }
            onItemClickListener =
                AdapterView.OnItemClickListener { parent, _, position, _ ->
                    val selectedItem = parent.getItemAtPosition(position).toString()
                    // The chosen text is compared with fixed English words, and "Admin" maps to
                    // SUB_ADMIN. Any other text, such as a resource string that differs from these
                    // words, throws IllegalArgumentException.
                    val type = when (selectedItem) {
                        "Admin" -> UserType.SUB_ADMIN
                        "Family" -> UserType.FAMILY
                        "Guest" -> UserType.GUEST
                        else -> throw IllegalArgumentException("Invalid user type $selectedItem")
                    }
                    // A role change is sent as soon as an item is picked; the save button does not
                    // send it.
                    viewModel.dispatchAction(Action.ChangeUserRole(type))
                }
        }
    }

    /**
     * This sets isEnabled on the seven input layouts, including the role layout.
     */
    private fun FragmentEditUserBinding.blockFields(block: Boolean) {
        prefName.isEnabled = block
        firstName.isEnabled = block
        middleName.isEnabled = block
        lastName.isEnabled = block
        email.isEnabled = block
        phone.isEnabled = block
        role.isEnabled = block
    }

    /**
     * Shows the role as plain text and hides the role dropdown layout.
     */
    private fun FragmentEditUserBinding.showUneditableRole(type: UserType) {
        tvRole.visibility = View.VISIBLE
        role.visibility = View.GONE
        vgCurrentUser.visibility = View.VISIBLE
        tvRole.text = type.asString(requireContext())
    }

    private fun prepareButtons(
        user: UserModel,
        currentUserType: UserType,
        hubSsid: String?
    ) {
        // The password, PIN and PIN-code buttons appear only for the current user. Their listeners
        // are set again on each state.
        binding.btnChangePassword.visibility = if (user.isCurrent) View.VISIBLE else View.GONE
        binding.btnChangePassword.setOnClickListener {
            viewModel.dispatchAction(Action.ChangePassword)
        }

        binding.btnGetPin.visibility = if (user.isCurrent) View.VISIBLE else View.GONE
        binding.btnGetPin.setOnClickListener {
            viewModel.dispatchAction(Action.GetPin)
        }

        binding.btnChangePinCode.visibility = if (user.isCurrent) View.VISIBLE else View.GONE
        binding.btnChangePinCode.setOnClickListener {
            viewModel.dispatchAction(Action.ChangePinCode)
        }

        // The button appears for the current user, or when the viewer may change the target's
        // role. For any other user it becomes a delete button, with a different color and label.
        binding.btnSave.visibility =
            if (canChangeRole(currentUserType, user.type) || user.isCurrent) View.VISIBLE
            else View.GONE
        val color =
            if (user.isCurrent) R.color.main_accent_color
            else R.color.main_delete_accent_color

        val colorVal = requireContext().getColor(color)
        binding.btnSave.setBackgroundColor(colorVal)
        binding.btnSave.text =
            if (user.isCurrent) getString(R.string.my_users_save)
            else getString(R.string.my_users_delete)
        // The listener is set again on every state, so the user it captures is always the latest
        // one rendered.
        binding.btnSave.setOnClickListener {
            if (user.isCurrent) {
                // The validators are created when the button is clicked, so they check what the
                // fields hold at that moment.
                val validators = arrayOf<BaseValidator>(
                    PrefNameValidator(binding.prefName),
                    NameValidator(binding.firstName, "first"),
                    NameValidator(binding.lastName, "last"),
                    MiddleNameValidator(binding.middleName),
                    EmailValidator(binding.email),
                    PhoneValidator(binding.phone)
                )
                // SaveUser is sent only when every validator passes.
                if (validateFields(*validators)) {
                    viewModel.dispatchAction(
                        Action.SaveUser(
                            binding.etPrefName.text.toString().trim().replace("\\s{2,}".toRegex(), " "),
                            binding.etFirstName.text.toString(),
                            binding.etLastName.text.toString(),
                            binding.etMiddleName.text.toString(),
                            binding.etEmail.text.toString(),
                            binding.etPhone.text.toString()
                        )
                    )
                }
            } else {
                // Put the hub's network name in place of the placeholder in the confirmation text
                val finalMessage = hubSsid?.let {
                    // Every match of the placeholder is replaced. When hubSsid is null the message
                    // is shown unchanged.
                    getString(R.string.my_users_delete_confirmation).replace("My-Mezzo_XXXX", it)
                } ?: getString(R.string.my_users_delete_confirmation)
                MaterialDialog(requireContext()).apply {
                    // The user must pick a button to close this dialog.
                    cancelOnTouchOutside(false)
                    title(R.string.warning_title)
                    message(text = finalMessage)
                    positiveButton(R.string.btn_ok) {
                        // DeleteUser is sent only after OK is confirmed; Cancel just closes the
                        // dialog.
                        viewModel.dispatchAction(Action.DeleteUser)
                        it.cancel()
                    }
                    negativeButton(R.string.btn_cancel) {
                        it.cancel()
                    }
                }.show()
            }
        }
    }
}
