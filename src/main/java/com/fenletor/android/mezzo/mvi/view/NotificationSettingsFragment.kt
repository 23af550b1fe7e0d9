/*
 * Shows the notification settings screen as Jetpack Compose content inside a toolbar fragment that
 * has a back button and a home button. The fragment resolves its view model through a Koin
 * fragment scope and passes it to NotificationSettingsContent. After the view exists, it asks the
 * permission delegate to check permissions.
 */
package com.fenletor.android.mezzo.mvi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.viewModel.NotificationSettingsViewModel
import com.fenletor.android.mezzo.utils.pushes.NotificationsPermissionDelegate
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class NotificationSettingsFragment : BaseToolbarFragment(),
    AndroidScopeComponent,
    DisposableManager by default() {

    /**
     * Koin fragment scope that the viewModel delegate below resolves from, since the class
     * implements AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    private val viewModel: NotificationSettingsViewModel by viewModel()
    /**
     * Built when the fragment is constructed, not in a lifecycle callback, and given the fragment
     * itself.
     */
    private val notificationsPermissionDelegate = NotificationsPermissionDelegate(this)

    override val titleRes: Int = R.string.notification_title
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view tree lifecycle is destroyed, so the UI
        // is torn down with the view rather than the fragment instance.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MezzoTheme {
                NotificationSettingsContent(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the fragment comes back from the back stack
        // with a new view.
        notificationsPermissionDelegate.checkPermissions(this)
    }

    override fun onCloseScope() {
        super.onCloseScope()
    }
}
