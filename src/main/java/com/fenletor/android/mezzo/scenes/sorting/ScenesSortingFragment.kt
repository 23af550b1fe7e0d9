/*
 * Hosts the scene-sorting screen as a fragment that draws it with Compose. The toolbar's done
 * item, the back press and the screen's callbacks all go to the view model as actions through
 * processAction. The view model answers through two streams. screenState drives both the screen
 * and a progress dialog. effect delivers one-off snackbar messages and back navigation, so the
 * fragment never pops the back stack without an effect telling it to.
 */
package com.fenletor.android.mezzo.scenes.sorting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.sorting.compose.ScenesSortingScreen
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingAction
import com.fenletor.android.mezzo.scenes.sorting.mvi.ScenesSortingEffect
import com.fenletor.android.mezzo.scenes.sorting.viewModel.ScenesSortingViewModel
import com.fenletor.android.mezzo.utils.dialog.custom.NewMezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ScenesSortingFragment : BaseToolbarFragment(), AndroidScopeComponent {

    /**
     * The Koin scope is bound to this fragment, so its lifetime follows the fragment.
     */
    override val scope: Scope by fragmentScope()
    override val titleRes = R.string.btn_scenes
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true

    private val viewModel: ScenesSortingViewModel by viewModel()

    /**
     * One dialog instance is created with the fragment and is shown and cancelled again each time
     * the loading flag changes.
     */
    private var newProgressDialog: NewMezzoProgressDialog = NewMezzoProgressDialog(R.string.replace_please_wait)

    override fun onCloseScope() {
        // The interface is named in the super call so that its default scope-closing behaviour is
        // the one invoked.
        super<AndroidScopeComponent>.onCloseScope()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree's lifecycle, so it is rebuilt
            // whenever the fragment's view is recreated, not only when the fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScenesSortingContent(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()
        // Back presses are turned into an action instead of popping directly; leaving happens only
        // when the view model emits NavigateBack.
        setCustomOnBackPressedCallback {
            viewModel.processAction(ScenesSortingAction.BackClicked)
        }
    }

    private fun setupMenu() {
        // Because the provider is bound to viewLifecycleOwner at RESUMED, the item appears only
        // while the view is resumed and is removed with the view, so providers do not pile up
        // across view recreations.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.fragment_scenes_sort_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_done -> {
                        viewModel.processAction(ScenesSortingAction.SaveClicked)
                        // Returning true consumes the done item; any other item returns false so
                        // other menu handlers can still process it.
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    @Composable
    private fun ScenesSortingContent(model: ScenesSortingViewModel) {
        val state by model.screenState.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val snackbarHostState = remember { SnackbarHostState() }

        // The effect is keyed on the flag, so it reruns only when loading flips; on first
        // composition with false it simply calls cancel.
        LaunchedEffect(state.isLoading) {
            if (state.isLoading) {
                newProgressDialog.show(requireContext())
            } else {
                newProgressDialog.cancel()
            }
        }

        // Keyed on Unit, the collector starts once per composition and survives recomposition.
        // Effects are handled in order, and showSnackbar suspends until its snackbar is dismissed,
        // so a NavigateBack queued behind a message waits for it.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    is ScenesSortingEffect.ShowMessage -> {
                        snackbarHostState.showSnackbar(effect.message.asString(context))
                    }
                    ScenesSortingEffect.NavigateBack -> {
                        findNavController().popBackStack()
                    }
                }
            }
        }

        // Each callback forwards exactly one action, leaving all state changes to the view model.
        ScenesSortingScreen(
            modifier = Modifier,
            state = state,
            snackbarHostState = snackbarHostState,
            onReorderScenes = { scenes -> model.processAction(ScenesSortingAction.ReorderScenes(scenes)) },
            onSaveConfirmed = { model.processAction(ScenesSortingAction.ConfirmSave) },
            onDiscardChanges = { model.processAction(ScenesSortingAction.DiscardChanges) },
            onRetrySave = { model.processAction(ScenesSortingAction.RetrySave) },
            onDismissDialog = { model.processAction(ScenesSortingAction.DismissDialog) },
        )
    }
}
