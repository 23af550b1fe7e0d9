package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsAction
import com.fenletor.android.mezzo.mvi.viewModel.ApplicationSettingsViewModel
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseConnectionActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.utils.pushes.NotificationsPermissionDelegate
import com.fenletor.mezzo.sharedAndroidUI.compose.MezzoTheme
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class ApplicationSettingsFragment : BaseDrawerContentFragment() {

    /**
     * Both callbacks open reminders, so the reminders page is reached whether the notification
     * permission is granted or skipped. The fragment is passed as the disposable manager, so the
     * delegate's work is disposed along with this fragment.
     */
    private val notificationsPermissionDelegate = NotificationsPermissionDelegate(
        disposableManager = this,
        onSuccess = { openReminders() },
        onSkip = { openReminders() },
    )

    override fun getTitle(): String {
        return getString(R.string.settings_home_app)
    }

    /**
     * Koin resolves the view model lazily on first access, which happens inside setContent.
     */
    private val viewModel: ApplicationSettingsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle, not the fragment
            // itself, so a recreated view builds a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MezzoTheme {
                    // Each callback is remembered and keyed on the fragment, so recomposition
                    // hands the content the same lambda instances.
                    ApplicationSettingsContent(
                        viewModel = viewModel,
                        onSync = remember(this@ApplicationSettingsFragment) {
                            {
                                (activity as? BaseConnectionActivity)?.runSyncAll()
                            }
                        },
                        onNotifications = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toNotificationSettingsFragment()
                                )
                            }
                        },
                        onContacts = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toContactListFragment()
                                )
                            }
                        },
                        onPermissions = remember(this@ApplicationSettingsFragment) {
                            { notificationsPermissionDelegate.checkPermissions(this@ApplicationSettingsFragment) }
                        },
                        onTrustedWifi = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toTrustedWifiSettings()
                                )
                            }
                        },
                        onCamera = remember(this@ApplicationSettingsFragment) {
                            {
                                findNavController().safeNavigate(
                                    ApplicationSettingsFragmentDirections.toCameraSettings(true)
                                )
                            }
                        },
                        onCleanCache = remember(this@ApplicationSettingsFragment) {
                            { viewModel.processAction(ApplicationSettingsAction.CleanAppCache) }
                        },
                    )
                }
            }
        }
    }

    private fun openReminders() {
        // These keys are plain string literals and must match the ones the reminders destination
        // reads. The title is passed as a string resource id, not as text.
        val bundle: android.os.Bundle = bundleOf(
            "PAGE_TO_OPEN_KEY" to UrlTypes.REMINDERS.url,
            "PAGE_NAME_KEY" to R.string.titles_reminders,
            "PAGE_BACK_BUTTON_KEY" to true,
        )
        // The bundle travels alongside the generated directions rather than as typed arguments.
        findNavController().safeNavigate(
            com.fenletor.android.mezzo.mvi.view.fragments.ApplicationSettingsFragmentDirections.toReminders(),
            bundle
        )
    }

    override fun isHomeButtonAvailable(): Boolean {
        return true
    }

}
