/*
 * Shows the scene list tab: a list backed by SceneAdapter, pull-to-refresh, an add button and a
 * sort menu item. Each gesture becomes a UserAction passed to
 * SceneListViewModel.dispatchUserAction, and the fragment holds no scene data of its own. Two
 * coroutines bound to the view lifecycle collect the view model's screenState, which sets the
 * spinner, the add button, the empty label and the rows, and its sideEffect stream, which shows
 * snackbars and the delete confirmation dialog or starts SceneActivity. The dialog's OK sends
 * OkCancelDialogSideEffect.Ok with the scene number the side effect carried.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.SceneListFragmentBinding
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseTabFragment
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneBundle
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import kotlinx.coroutines.launch
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class SceneListFragment : BaseTabFragment(R.layout.scene_list_fragment), AndroidScopeComponent {
    override val scope: Scope by fragmentScope()
    private val binding by viewBinding(SceneListFragmentBinding::bind)
    override val title: String
        get() = getString(R.string.btn_scenes)
    override val tab = TabBar.HomeTab.SCENES

    override val isHomeButtonAvailable = true

    /**
     * Built when the fragment is constructed, but the lambdas read scenesViewModel only when a row
     * is clicked, so the lazy viewModel delegate declared below is resolved by then.
     */
    private val rvAdapter = SceneAdapter(
        onSceneClick = { scenesViewModel.dispatchUserAction(UserAction.ClickOnScene(it)) },
        onDeleteClick = { scenesViewModel.dispatchUserAction(UserAction.DeleteScene(it)) },
        onEditClick = { scenesViewModel.dispatchUserAction(UserAction.OpenSceneEdit(it)) },
        onActionClick = {
            scenesViewModel.dispatchUserAction(UserAction.DeactivateScene(it))
        },
        onActivateClick = {
            scenesViewModel.dispatchUserAction(UserAction.ActivateScene(it))
        },
        onSwitch = { sceneNumber, isChecked ->
            scenesViewModel.dispatchUserAction(UserAction.SetSceneActivation(sceneNumber, isChecked))
        }
    )

    private val scenesViewModel: SceneListViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sceneList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = rvAdapter
            // With clipToPadding off, rows scroll through the bottom padding area, while the last
            // row can still rest above it.
            clipToPadding = false
            setPadding(
                0,
                0,
                0,
                resources.getDimension(
                    R.dimen.automation_settings_device_list_padding_bottom
                ).toInt()
            )
        }

        binding.refresh.setOnRefreshListener {
            scenesViewModel.dispatchUserAction(UserAction.SyncWithServer)
        }

        binding.fab.setOnClickListener {
            scenesViewModel.dispatchUserAction(UserAction.AddScene)
        }

        // Subscriptions start after the adapter and listeners are attached, so the first state
        // emission finds the list ready.
        subscribeToState()
        subscribeToSideEffect()
        prepareMenu()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field and outlives the view; clearing it stops the
        // RecyclerView from being held through the adapter.
        binding.sceneList.adapter = null
        super.onDestroyView()
    }

    private fun prepareMenu() {
        // Bound to viewLifecycleOwner at RESUMED, so the sort item shows only while this view is
        // resumed and is removed when the view is destroyed, and a recreated view does not add it
        // twice.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.fragment_automation_scenes_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // True marks the sort item as handled; false leaves other items to other menu
                // providers.
                return when (menuItem.itemId) {
                    R.id.action_sort -> {
                        findNavController().safeNavigate(
                            SceneListFragmentDirections.toScenesSorting()
                        )
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun subscribeToState() {
        // The job is cancelled when the view is destroyed; it is not limited to STARTED, so
        // collection continues while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            scenesViewModel.screenState.collect {
                processState(it)
            }
        }
    }

    private fun subscribeToSideEffect() {
        viewLifecycleOwner.lifecycleScope.launch {
            scenesViewModel.sideEffect.collect { processSideEffect(it) }
        }
    }

    private fun processState(state: ScreenState) {
        binding.apply {
            refresh.isRefreshing = state.isLoading
            fab.isVisible = state.canAddScene
            // The empty label needs both an empty list and no loading, so an empty list with
            // isLoading true shows only the spinner.
            tvNoScenes.isVisible = state.sceneList.isEmpty() && !state.isLoading
            rvAdapter.submitList(state.sceneList)
        }
    }

    private fun processSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            is SideEffect.Message -> {
                binding.root.showLongSnackbar(stringOf(sideEffect.message))
            }

            is SideEffect.MoveToSceneEditing ->
                toSceneEditing(sideEffect.sceneBundle, sideEffect.builder)

            is SideEffect.ShowOkCancelDialog -> showOkCancelDialog(sideEffect.sceneNumber)

            is SideEffect.MoveToSceneCreation ->
                toSceneEditing(sideEffect.sceneBundle)
        }
    }

    /**
     * Creation passes no builder, so the intent then has no "sceneBuilder" extra; editing passes
     * both extras.
     */
    private fun toSceneEditing(sceneBundle: SceneBundle, sceneBuilder: SceneBuilder? = null) {
        val intent = Intent(
            context,
            SceneActivity::class.java
        ).apply {
            putExtra("scene_bundle", sceneBundle)
            // Limits the intent to activities in this app's own package.
            setPackage(requireContext().packageName)
            sceneBuilder?.let {
                putExtra("sceneBuilder", sceneBuilder)
            }
        }
        requireContext().startActivity(intent)
    }

    private fun showOkCancelDialog(sceneNumber: Int) {
        MaterialDialog(requireContext()).apply {
            // Only the two buttons close the dialog; Cancel closes it without dispatching
            // anything.
            cancelOnTouchOutside(false)
            message(R.string.scene_delete_warning)
            positiveButton(R.string.ok) {
                scenesViewModel.dispatchUserAction(UserAction.OkCancelDialogSideEffect.Ok(sceneNumber))
                it.cancel()
            }
            negativeButton(R.string.cancel) {
                it.cancel()
            }
            show()
        }
    }
}
