/*
 * Hosts the camera-app chooser as a Compose view inside the toolbar fragment base, with its view
 * model from Koin in a scope tied to the fragment. The back button follows the isFromSettings
 * argument that ApplicationSettingsFragmentDirections writes. The class is open, and
 * CameraSettingsTabFragment extends it to turn the back button off.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.compose.CameraSettingsContent
import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/** Picks the camera app that the Camera tab opens (from Application settings). */
open class CameraSettingsFragment : BaseToolbarFragment(), AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, closed when the fragment is destroyed.
     */
    override val scope: Scope by fragmentScope()
    override val titleRes: Int = R.string.settings_home_camera_app
    /** Opened from Application settings, it leads back there. */
    override val isBackButtonAvailable: Boolean get() = arguments?.getBoolean("isFromSettings") == true
    override val isHomeButtonAvailable: Boolean = true

    /**
     * Resolved lazily on first access, and kept across configuration changes by the ViewModel
     * store.
     */
    private val viewModel: CameraSettingsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // on window detach. That way it lives exactly as long as the view from onCreateView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The whole screen, including state and effect handling, sits inside
            // CameraSettingsContent under the app theme.
            setContent { MezzoTheme { CameraSettingsContent(viewModel) } }
        }
}
