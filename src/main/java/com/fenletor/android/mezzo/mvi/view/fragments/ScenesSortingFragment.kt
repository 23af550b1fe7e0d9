/*
 * Shows a list of scenes that the user reorders by dragging, and hands the new order to a view
 * model to save. The fragment renders view model state (progress dialog, list contents, empty-list
 * text) and reacts to one-off effects: snackbar messages, warning and error dialogs, and
 * navigating back. Leaving through the back button or the done menu item saves only when the touch
 * helper reports swapped items. Otherwise it pops the back stack directly. The saved order is
 * always read from the adapter's items at the moment of saving.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentScenesSortingLayoutBinding
import com.fenletor.android.mezzo.databinding.ScenesSortingItemLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.ScenesSortingAction
import com.fenletor.android.mezzo.mvi.mvi.ScenesSortingEffect
import com.fenletor.android.mezzo.mvi.mvi.ScenesSortingState
import com.fenletor.android.mezzo.mvi.viewModel.ScenesSortingViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseBindingAdapter
import com.fenletor.android.mezzo.scenes.sorting.ScenesSortingItemTouchHelper
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ScenesSortingFragment : BaseToolbarFragment(R.layout.fragment_scenes_sorting_layout), AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    private val binding by viewBinding<FragmentScenesSortingLayoutBinding>()
    private val viewModel by viewModel<ScenesSortingViewModel>()

    override val titleRes = R.string.btn_scenes
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true
    /**
     * Shared by the row drag handles, the recycler and both exit paths; its itemsWereSwapped flag
     * decides whether leaving saves or just pops.
     */
    private val itemTouchHelper = ScenesSortingItemTouchHelper()
    /**
     * One dialog instance is reused for every state update and is shown or cancelled as
     * isInProgress changes.
     */
    private var newProgressDialog: NewMezzoProgressDialog = NewMezzoProgressDialog(R.string.replace_please_wait)

    /**
     * Created as a field, but bindingProvider reads layoutInflater only when view holders are
     * created, which happens after the fragment has a view.
     */
    private val adapter: BaseBindingAdapter<SortedScene, ScenesSortingItemLayoutBinding> =
        BaseBindingAdapter<SortedScene, ScenesSortingItemLayoutBinding>(
            bindingProvider = { parent ->
                ScenesSortingItemLayoutBinding.inflate(layoutInflater, parent, false)
            },
            binder = { binding, item ->
                binding.sceneNameText.text = item.name
            },
            viewCreator = { viewHolder ->
                // Dragging starts as soon as the sort handle is touched
                viewHolder.binding.sortImage.setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Returning true consumes the ACTION_DOWN on the handle; every other
                        // action returns false and is left to normal handling.
                        itemTouchHelper.helper.startDrag(viewHolder)
                        return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
            }
        )

    override fun onCloseScope() {
        super<AndroidScopeComponent>.onCloseScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMenu()

        // Same rule as the done item: after a swap it sends SaveScenesOrder with the current
        // adapter order and does not pop the back stack itself.
        setCustomOnBackPressedCallback {
            if (itemTouchHelper.itemsWereSwapped)
                viewModel.processAction(ScenesSortingAction.SaveScenesOrder(adapter.items))
            else
                findNavController().popBackStack()
        }

        binding.scenesRecycler.apply {
            // The helper is attached to the same recycler that shows the adapter, so drags started
            // from a handle move that adapter's rows.
            itemTouchHelper.helper.attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ScenesSortingFragment.adapter
        }

        // State and effects are collected in two separate coroutines, so handling one does not
        // wait on the other.
        launchWhenStartedRepeated {
            viewModel.state.collect(::processUiState)
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect(::processEffect)
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away so the dialog is not left showing over a destroyed
        // view.
        newProgressDialog.cancel()
        super.onDestroyView()
    }

    /**
     * Each state replaces the whole adapter list and redraws it with notifyDataSetChanged, so any
     * state emitted after a drag overwrites the order the user arranged.
     */
    private fun processUiState(uiState: ScenesSortingState) {
        if (uiState.isInProgress) newProgressDialog.show(requireContext())
        else newProgressDialog.cancel()

        adapter.items = uiState.scenes
        adapter.notifyDataSetChanged()

        // A state with zero scenes shows the no-scenes text; one or more scenes hides it.
        binding.noScenesText.isVisible = uiState.scenes.isEmpty()
    }

    private fun processEffect(effect: ScenesSortingEffect) {
        when (effect) {
            is ScenesSortingEffect.ShowMessage -> binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            ScenesSortingEffect.ShowErrorDialog -> showErrorDialog()
            ScenesSortingEffect.ShowWarningDialog -> showWarningDialog()
            ScenesSortingEffect.NavigateBack -> {
                // The progress dialog is cancelled explicitly here because navigation can happen
                // before a state with isInProgress false arrives.
                newProgressDialog.cancel()
                findNavController().popBackStack()
            }
        }
    }

    private fun setupMenu() {
        // Registered with viewLifecycleOwner and RESUMED, so the done item is present only while
        // this view is resumed and the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.fragment_scenes_sort_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Only action_done is handled; any other item returns false so other menu
                    // providers or the activity can handle it.
                    when (menuItem.itemId) {
                        R.id.action_done -> {
                            if (itemTouchHelper.itemsWereSwapped)
                                viewModel.processAction(ScenesSortingAction.SaveScenesOrder(adapter.items))
                            else
                                findNavController().popBackStack()
                        }
                        else -> return false
                    }

                    return true
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Positive saves the current adapter order; negative leaves without saving and discards the
     * arranged order.
     */
    private fun showWarningDialog() {
        MaterialDialogHelper.showTwoBtnDialog(
            ctx = requireContext(),
            title = R.string.warning,
            btn1text = R.string.buttons_okay,
            btn2text = R.string.buttons_nope,
            messageRes = R.string.automation_fragment_sort_warning_dialog_message,
            onPositive = { viewModel.processAction(ScenesSortingAction.SaveScenesOrder(adapter.items)) },
            onNegative = { findNavController().popBackStack() }
        )
    }

    /**
     * Retry resends the same save with the current adapter order, and Leave pops without saving.
     * The cancel button gets no callback here, so the user stays on the screen.
     */
    private fun showErrorDialog() {
        MaterialDialogHelper.showThreeButtonsDialog(
            ctx = requireContext(),
            titleRes = R.string.warning,
            messageRes = R.string.scene_messages_save_sort_order_error,
            neutralButtonTextRes = R.string.cancel,
            negativeButtonTextRes = R.string.buttons_leave,
            positiveButtonTextRes = R.string.buttons_retry,
            onNegativeButtonClick = { findNavController().popBackStack() },
            onPositiveButtonClick = { viewModel.processAction(ScenesSortingAction.SaveScenesOrder(adapter.items)) },
        )
    }

}
