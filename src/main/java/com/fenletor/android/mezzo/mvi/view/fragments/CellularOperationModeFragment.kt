/*
 * Shows the cellular operation mode screen inside a toolbar fragment by putting a Compose tree in
 * a ComposeView. The view model comes from Koin, and the fragment has its own Koin scope. The
 * composable helper reads the view model's screen state in a lifecycle-aware way. It also handles
 * one-shot effects as navigation, snackbars or toasts, and turns refresh and item taps into view
 * model actions.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeAction
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeEffect
import com.fenletor.android.mezzo.mvi.view.compose.CellularOperationModeScreen
import com.fenletor.android.mezzo.mvi.viewModel.CellularOperationModeViewModel
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.scope.Scope

class CellularOperationModeFragment : BaseToolbarFragment(), AndroidScopeComponent {
    /**
     * Koin scope bound to this fragment's lifecycle, as AndroidScopeComponent requires, so scoped
     * dependencies live and close with the fragment.
     */
    override val scope: org.koin.core.scope.Scope by fragmentScope()
    override val titleRes: Int = com.fenletor.android.mezzo.R.string.new_titles_cellular_operation_mode
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    private val viewModel: CellularOperationModeViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // view leaves the window, so it never outlives the view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MezzoTheme {
                CellularOperationModeContent(
                    model = viewModel,
                    onNavigateBack = { findNavController().popBackStack() },
                )
            }
        }
    }

    override fun onCloseScope() {
        super.onCloseScope()
    }
}

@Composable
private fun CellularOperationModeContent(
    model: CellularOperationModeViewModel,
    onNavigateBack: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED and resumes afterwards, so the state
    // is not updated in the background.
    val state by model.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the same host, and its queue of snackbars, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    // One-shot effects from the view model, collected once for the lifetime of the composition
    LaunchedEffect(Unit) {
        // Effects are handled one at a time. showSnackbar suspends until the snackbar is
        // dismissed, so any later effect waits for it.
        model.effect.collect { side ->
            when (side) {
                CellularOperationModeEffect.NavigateBack -> onNavigateBack()
                is CellularOperationModeEffect.ShowSnackbar -> snackbarHostState.showSnackbar(side.message)
                is CellularOperationModeEffect.ShowToast ->
                    Toast.makeText(context, side.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    CellularOperationModeScreen(
        modifier = Modifier,
        state = state,
        snackbarHostState = snackbarHostState,
        onRefresh = { model.processAction(CellularOperationModeAction.Refresh) },
        onItemClick = { item -> model.processAction(CellularOperationModeAction.SelectMode(item.code)) },
    )
}
