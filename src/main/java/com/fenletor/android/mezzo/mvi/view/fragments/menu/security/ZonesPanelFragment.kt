package com.fenletor.android.mezzo.mvi.view.fragments.menu.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZonesPanelViewModel
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel

class ZonesPanelFragment : BaseToolbarFragment(), AndroidScopeComponent {
    override val scope by fragmentScope()
    override val titleRes = R.string.titles_zones_panel
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true

    private val viewModel: ZonesPanelViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, not on window
        // detach. This suits a fragment whose view is torn down and rebuilt on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MezzoTheme {
                // Sync runs only when the host activity is a BaseConnectionActivity. Otherwise
                // nothing runs and onTerminate is never called.
                ZonesPanelContent(
                    viewModel = viewModel,
                    onTriggerSync = { onTerminate -> (requireActivity() as? BaseConnectionActivity)?.runSyncAll(onComplete = onTerminate) },
                )
            }
        }
    }
}
