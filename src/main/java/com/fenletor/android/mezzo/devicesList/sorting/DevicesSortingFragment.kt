/*
 * Shows a drag-to-reorder list of devices and forwards every user intent to
 * DevicesSortingViewModel as a DevicesSortingAction. State flows back through processState, which
 * toggles a progress dialog, replaces the adapter items and shows an empty-list text. One-time
 * effects drive a snackbar, a save-or-leave warning dialog, or navigation back. An ItemTouchHelper
 * reports each move to the view model and animates it locally, while the shared isDragging flag
 * stops state updates from rebinding the whole list during a drag. Saving is triggered from the
 * toolbar done item or the dialog's confirm button.
 */
package com.fenletor.android.mezzo.devicesList.sorting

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
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DevicesSortingItemLayoutBinding
import com.fenletor.android.mezzo.databinding.FragmentDevicesSortingLayoutBinding
import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice
import com.fenletor.android.mezzo.mvp.view.adapter.BaseBindingAdapter
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class DevicesSortingFragment : BaseToolbarFragment(
    R.layout.fragment_devices_sorting_layout
), AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    override val titleRes: Int = R.string.new_titles_my_devices

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true

    private val viewModel by viewModel<DevicesSortingViewModel>()

    private val binding by viewBinding(FragmentDevicesSortingLayoutBinding::bind)

    /**
     * One dialog instance is created with the fragment and reused, shown or cancelled on every
     * state emission.
     */
    private var progressDialog: NewMezzoProgressDialog = NewMezzoProgressDialog(R.string.replace_please_wait)

    /**
     * Written only by the touch helper's onSelectedChanged and read by processState.
     */
    private var isDragging = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMenu()

        // Back goes through the view model instead of popping directly, so it can answer with
        // ShowWarningDialog or LeaveTheScreen.
        setCustomOnBackPressedCallback {
            viewModel.processAction(DevicesSortingAction.OnBackPressedClicked)
        }

        with(binding.devicesRecycler) {
            // Both itemTouchHelper and adapter are property initializers, so they already exist
            // when the view is created.
            itemTouchHelper.attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DevicesSortingFragment.adapter
        }

        launchWhenStartedRepeated {
            viewModel.state.collect(::processState)
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect(::processEffect)
        }
    }

    private fun setupMenu() {
        // Bound to viewLifecycleOwner with RESUMED, so the menu is added only while resumed and
        // removed together with the view.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.fragment_devices_sort_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.action_done -> {
                            viewModel.processAction(DevicesSortingAction.SaveDevicesOrder)
                            true
                        }

                        else -> false
                    }
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    private fun processState(state: DevicesSortingState) {
        if (state.inProgress) {
            progressDialog.show(requireContext())
        } else {
            progressDialog.cancel()
        }

        // Items are replaced even mid-drag, but the notify is skipped then, so the positions
        // already moved by notifyItemMoved stay on screen.
        adapter.items = state.devices
        // Every state outside a drag rebinds the whole list.
        if (!isDragging) adapter.notifyDataSetChanged()
        // An empty list from the state shows the placeholder text instead of an empty recycler.
        binding.noDevicesText.isVisible = state.devices.isEmpty()
    }

    private fun processEffect(effect: DevicesSortingOneTimeEffect) {
        when (effect) {
            is DevicesSortingOneTimeEffect.ShowErrorMessage -> {
                binding.root.showLongSnackbar(R.string.unknown_error_2)
            }
            // Reached from the back path, giving the user a choice between saving the order and
            // leaving.
            DevicesSortingOneTimeEffect.ShowWarningDialog -> {
                showWarningDialog()
            }
            DevicesSortingOneTimeEffect.LeaveTheScreen -> {
                findNavController().popBackStack()
            }
        }
    }

    private fun showWarningDialog() {
        // The first lambda saves through the view model, and the second leaves the screen without
        // sending any save action.
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(),
            R.string.warning,
            R.string.buttons_okay,
            R.string.buttons_nope,
            R.string.automation_fragment_sort_warning_dialog_message,
            {
                viewModel.processAction(DevicesSortingAction.SaveDevicesOrder)
            },
            {
                findNavController().popBackStack()
            }
        )
    }

    /**
     * initHolder references itemTouchHelper, which is declared later, and this works because the
     * lambda runs only when holders are created after construction.
     */
    private val adapter = BaseBindingAdapter<SortedDevice, DevicesSortingItemLayoutBinding>(
        bindingInflater = { viewGroup ->
            DevicesSortingItemLayoutBinding.inflate(layoutInflater, viewGroup, false)
        },
        bindHolder = { device: SortedDevice ->
            nameText.text = device.name
            iconImage.setImageResource(device.iconResId)
        },
        initHolder = { holder ->
            // Dragging starts as soon as the sort handle is pressed
            holder.binding.sortImage.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Returning true consumes the down event so the row does not also receive it
                    // as a tap or scroll start.
                    itemTouchHelper.startDrag(holder)
                    return@setOnTouchListener true
                }

                return@setOnTouchListener false
            }
        }
    )

    private val itemTouchHelper = ItemTouchHelper(
        object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {

            // Swipe directions are 0 and isItemViewSwipeEnabled returns false, so this is never
            // acted on.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // For example, dragging the row at position 2 over the one at position 1 sends
                // SetDeviceOrder(2, 1) and then calls notifyItemMoved(2, 1).
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition

                (recyclerView.adapter as BaseBindingAdapter<*, *>).apply {
                    viewModel.processAction(DevicesSortingAction.SetDeviceOrder(fromPosition, toPosition))
                    notifyItemMoved(fromPosition, toPosition)
                }

                // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking
                // the dragged holder at its new position.
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean = false

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Releasing the row switches the state back to idle, which clears the flag, so the
                // next state emission rebinds the full list.
                isDragging = actionState == ItemTouchHelper.ACTION_STATE_DRAG
            }
        }
    )
}
