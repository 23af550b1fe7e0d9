/*
 * Shows one user request loaded by a view model keyed on the navigation argument, and lets the
 * user approve it with a chosen role or reject it. When the view is created, two coroutines start:
 * one renders every screen state and the other handles one-off side effects such as errors and
 * navigation. User input goes back to the view model as actions. Approve and reject are dispatched
 * only after the user confirms them in a dialog. The approve button's enabled flag comes from the
 * state.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestDetails

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.validators.EmptyTextValidator
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.databinding.FragmentRequestDelailsBinding
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import com.fenletor.mezzo.sphereUsers.utils.loadBigAvatar
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The screen shows more information about a single user request: the user info and the user
 * avatar.
 *
 * Additionally it shows a dropdown with a list of roles. A role can be picked and the request
 * approved with it, or the request can be rejected.
 */
class RequestDetailsFragment : BaseToolbarFragment(R.layout.fragment_request_delails) {

    override val titleRes = R.string.new_titles_request_details
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    private val args: RequestDetailsFragmentArgs by navArgs()
    private val binding: FragmentRequestDelailsBinding by viewBinding(FragmentRequestDelailsBinding::bind)
    /**
     * Koin passes args.modelId into the view model, so each fragment instance works on the request
     * it was navigated to.
     */
    private val viewModel: RequestDetailsViewModel by viewModel { parametersOf(args.modelId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again with a new view.
        subscribeToScreenState()
        subscribeToSideEffects()

        prepareDropdownAdapter()

        binding.btnReject.setOnClickListener {
            showPopupWindow(R.string.my_users_reject_confirmation) {
                viewModel.dispatchAction(Action.ClickOnReject)
            }
        }

        binding.btnApprove.setOnClickListener {
            // The field text is lowercased with Locale.ROOT and matched against fixed words. For
            // example, "Family" becomes "family", which maps to UserType.FAMILY, and "admin" maps
            // to SUB_ADMIN. Any other text, including an empty field, throws
            // IllegalArgumentException inside the click handler before any dialog appears.
            val role = binding.etRole.editableText.toString().lowercase(Locale.ROOT).let {
                when (it) {
                    "admin" -> UserType.SUB_ADMIN
                    "family" -> UserType.FAMILY
                    "guest" -> UserType.GUEST
                    else -> throw IllegalArgumentException("Invalid user role")
                }
            }

            // The role is resolved before the dialog opens, so the confirmation callback
            // dispatches the value read at click time.
            showPopupWindow(R.string.my_users_approve_confirmation) {
                viewModel.dispatchAction(Action.ClickOnApprove(role))
            }
        }
    }

    /**
     * Visibility is recomputed from every state. For example, isLoading=false with
     * isInProgress=true shows the progress bar while keeping the request info visible.
     */
    internal fun processState(state: RequestScreenState) {
        val model = state.request

        binding.apply {
            btnApprove.isEnabled = state.isApproveAvailable

            // The progress bar is shown while loading or when an action is in progress.
            loadingProgress.visibility =
                if (state.isLoading || state.isInProgress) View.VISIBLE else View.GONE

            // The request info is hidden while loading.
            requestInfo.visibility = if (state.isLoading) View.GONE else View.VISIBLE
        }

        // Fields are filled only once loading has finished and a request exists. Otherwise the
        // views keep their previous contents.
        if (!state.isLoading && model != null) {
            binding.ivUserAvatar.loadBigAvatar(model.avatar)

            binding.apply {
                etEmail.setText(model.email)
                etPhone.setText(model.phoneNumber)
                etLastName.setText(model.lastName)
                etMiddleName.setText(model.middleName)
                etFirstName.setText(model.firstName)
                etPrefName.setText(model.preferredName)

                EmptyTextValidator(role)
            }
        }
    }

    /**
     * An error shows its message in a snackbar. NavigateToUsersList moves forward to the users
     * screen, while NavigateToRequestsList just pops this screen off the back stack.
     */
    internal fun processSideEffect(effect: SideEffect) {
        when (effect) {
            is SideEffect.Error -> binding.root.showLongSnackbar(stringOf(effect.message))
            SideEffect.NavigateToUsersList -> findNavController().navigate(
                RequestDetailsFragmentDirections.actionRequestDetailsFragmentToUsersFragment()
            )
            SideEffect.NavigateToRequestsList -> findNavController().popBackStack()
        }
    }

    private fun subscribeToScreenState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenState.collect { processState(it) }
        }
    }

    private fun subscribeToSideEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect { processSideEffect(it) }
        }
    }

    /**
     * The adapter shows the role labels from string resources, and approve later matches the
     * chosen label as text.
     */
    private fun prepareDropdownAdapter() {
        val roles = listOf(
            getString(R.string.my_users_admin),
            getString(R.string.my_users_family),
            getString(R.string.my_users_guest),
        )

        ArrayAdapter(
            requireContext(),
            R.layout.spinner_dropdown_item,
            roles
        ).also {
            binding.etRole.setAdapter(it)
        }

        // Opening the list on focus makes the role field behave like a picker rather than a free
        // text input.
        binding.etRole.setOnFocusChangeListener { _, focussed ->
            if (focussed) binding.etRole.showDropDown()
        }

        // A selection only tells the view model that some role was picked. The chosen text is read
        // from the field when approve is clicked.
        binding.etRole.setOnItemClickListener { _, _, _, _ ->
            viewModel.dispatchAction(Action.PickRole)
        }
    }

    /**
     * The message is a string resource id. The dialog cannot be dismissed by touching outside it.
     * OK runs the callback and then closes the dialog, while Cancel only closes it.
     */
    private fun showPopupWindow(message: Int, onOkClick: () -> Unit) {
        val dialog = MaterialDialog(requireContext())
        dialog.cancelOnTouchOutside(false)
        dialog.title(R.string.warning_title)
        dialog.message(message)
        dialog.positiveButton(R.string.btn_ok) {
            onOkClick.invoke()
            it.cancel()
        }
        dialog.negativeButton(R.string.btn_cancel) {
            it.cancel()
        }
        dialog.show()
    }
}
