/*
 * Shows the external antenna mode screen inside a toolbar fragment. The fragment returns a
 * ComposeView that draws ExternalAntennaModeContent inside MezzoTheme. The view model comes from
 * Koin, and the fragment provides its own Koin scope. The content gets a back callback that pops
 * the navigation back stack.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.viewModel.ExternalAntennaModeViewModel
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ExternalAntennaModeFragment : BaseToolbarFragment(), AndroidScopeComponent {

    /**
     * Koin scope tied to this fragment's lifecycle, which AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    override val titleRes: Int = R.string.new_titles_external_antenna_mode
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    private val viewModel: ExternalAntennaModeViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition until the fragment's view lifecycle is destroyed rather than
            // when the view detaches, so the screen follows the fragment's view, which can be
            // recreated while the fragment lives.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                MezzoTheme {
                    ExternalAntennaModeContent(viewModel) {
                        // Leaving goes through the navigation controller, so the previous
                        // destination is shown again.
                        findNavController().popBackStack()
                    }
                }
            }
        }
    }

    override fun onCloseScope() {
        super.onCloseScope()
    }
}
