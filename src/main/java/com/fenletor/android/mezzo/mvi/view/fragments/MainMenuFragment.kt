/*
 * Builds the navigation drawer menu from a stream of UI states. On view creation it first shows
 * the staging-only developer controls and attaches listeners to the menu items. It then collects
 * the view model's screen state and applies each emission to the header texts, the avatar, the
 * settings divider, and each item's visibility and title. Every navigating item closes the drawer
 * and then goes through safeNavigateWithExclusion, which does nothing if the target is already the
 * current destination. The state-driven hub name listener is the only listener that is re-created
 * on each emission.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import coil.Coil
import coil.request.ImageRequest
import com.fenletor.android.mezzo.MainGraphDirections
import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.databinding.MainMenuFragmentLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.viewModel.MainMenuUiState
import com.fenletor.android.mezzo.mvi.viewModel.MainMenuViewModel
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class MainMenuFragment : BaseFragment(R.layout.main_menu_fragment_layout), AndroidScopeComponent {

    /**
     * Koin scope tied to this fragment's lifecycle; AndroidScopeComponent requires it, and scoped
     * dependencies resolved here live only as long as the fragment.
     */
    override val scope: Scope by fragmentScope()

    /**
     * The binding is created from the fragment's view, so it may be read only while a view exists,
     * which holds for onViewCreated and for the state collection it starts.
     */
    private val binding: MainMenuFragmentLayoutBinding by viewBinding(MainMenuFragmentLayoutBinding::bind)

    private val viewModel by viewModel<MainMenuViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and developer views are set up before state collection begins; the state later
        // overrides visibility through setViewState but never replaces these listeners.
        setupDevelopersUi()
        setupClickListeners()

        // Each emitted state is applied in full by processUiState, so a newer state overwrites the
        // texts, titles and visibilities set by an older one.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processUiState(it) }
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            homeItem.setOnClickListener {
                closeDrawer()
                // Pops back to the existing home entry and keeps it on the stack, with inclusive
                // set to false; if home is not in the back stack, popBackStack returns false and
                // the screen stays as it is.
                findNavController().popBackStack(R.id.homeFragment, false)
            }

            hubListItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toHubListFragment(), R.id.hubListFragment)
            }

            userListItem.setOnClickListener {
                closeDrawer()
                // The users destination id comes from another module's R class, because that
                // screen's graph is declared there.
                safeNavigateWithExclusion(
                    MainGraphDirections.toUserList(),
                    com.fenletor.mezzo.sphereUsers.R.id.usersFragment
                )
            }

            applicationItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toApplicationSettings(), R.id.applicationSettingsFragment)
            }

            automationItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toAutomationSettings(), R.id.automationFragment)
            }

            hardwareItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toHardwareSettings(), R.id.hardwareSettingsFragment)
            }

            securityItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toSecuritySettings(), R.id.securityMenuFragment)
            }

            zwaveItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toZwaveSettings(), R.id.zWaveSettingsFragment)
            }

            aboutItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toAbout(), R.id.aboutFragment)
            }

            aboutAppItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toAboutApp(), R.id.aboutAppFragment)
            }

            helpItem.setOnClickListener {
                closeDrawer()
                // The support address comes from a string resource and opens through an
                // ACTION_VIEW intent, outside the navigation graph, so no exclusion check applies.
                val supportUrl = getString(R.string.support_mezzo_site)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl)))
            }

            cloudLogoutItem.setOnClickListener {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toCloudSettings(), R.id.cloudSettingsFragment)
            }
        }
    }

    // Developer options and forced connection controls are shown only in staging builds
    private fun setupDevelopersUi() {
        // The flag is read once per view creation; in other builds these views keep the visibility
        // set in the layout.
        if (MezzoApplication.instance.isStaging) {
            binding.devOptionsItem.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    closeDrawer()
                    safeNavigateWithExclusion(MainGraphDirections.toDeveloperOptions(), R.id.developerOptionsFragment)
                }
            }
            binding.connect.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    Log.d("Forced connect actions:", "connection attempt by clicking on the connect-button...")
                    // The connection buttons only queue a command on ClientFacade, do not close
                    // the drawer, and give no feedback beyond the debug log.
                    ClientFacade.addCommand(ConnectionCommand.CONNECT)
                }
            }
            binding.reconnect.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    Log.d("Forced connect actions:", "reconnection attempt by clicking on the reconnect-button...")
                    ClientFacade.addCommand(ConnectionCommand.RECONNECT)
                }
            }
            binding.disconnect.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    Log.d("Forced connect actions:", "disconnection attempt by clicking on the disconnect-button...")
                    ClientFacade.addCommand(ConnectionCommand.DISCONNECT)
                }
            }
        }
    }

    private fun processUiState(uiState: MainMenuUiState) = with(binding) {
        userNameText.text = uiState.userName
        userRoleText.text = uiState.userRole
        hubNameText.text = uiState.hubName

        // The settings divider is hidden when every settings item is hidden
        dividerSettingsView.isVisible =
            !(uiState.application.state == ViewState.INVISIBLE &&
                    uiState.automation.state == ViewState.INVISIBLE &&
                    uiState.hardware.state == ViewState.INVISIBLE &&
                    uiState.security.state == ViewState.INVISIBLE &&
                    uiState.zWave.state == ViewState.INVISIBLE)

        // The listener is replaced on every state and captures that state, so a tap on the hub
        // name opens About only if the about item was VISIBLE in the most recent emission.
        hubNameText.setOnClickListener {
            if (uiState.about.state == ViewState.VISIBLE) {
                closeDrawer()
                safeNavigateWithExclusion(MainGraphDirections.toAbout(), R.id.aboutFragment)
            }
        }

        // Nothing is requested when the URL is null, so the photo view keeps whatever it showed
        // before, either an earlier loaded avatar or the layout default.
        uiState.userAvatarUrl?.let { url ->
            val imageRequest = ImageRequest.Builder(settingsUserPhoto.context)
                .data(url)
                .target(settingsUserPhoto).apply {
                    crossfade(true)
                    placeholder(R.drawable.ic_settings_user)
                }.build()
            // The request runs asynchronously with the view as its target; the placeholder shows
            // until the image arrives, and then the image crossfades in.
            Coil.imageLoader(settingsUserPhoto.context).enqueue(imageRequest)
        }

        homeItem.setViewState(uiState.home.state)
        // Titles are resolved against the current context at each emission, so the same state
        // renders in the active locale; the same state-then-title pair repeats below for every
        // item.
        homeItem.setText(uiState.home.title.asString(requireContext()))

        hubListItem.setViewState(uiState.devices.state)
        hubListItem.setText(uiState.devices.title.asString(requireContext()))

        userListItem.setViewState(uiState.users.state)
        userListItem.setText(uiState.users.title.asString(requireContext()))

        applicationItem.setViewState(uiState.application.state)
        applicationItem.setText(uiState.application.title.asString(requireContext()))

        automationItem.setViewState(uiState.automation.state)
        automationItem.setText(uiState.automation.title.asString(requireContext()))

        hardwareItem.setViewState(uiState.hardware.state)
        hardwareItem.setText(uiState.hardware.title.asString(requireContext()))

        securityItem.setViewState(uiState.security.state)
        securityItem.setText(uiState.security.title.asString(requireContext()))

        zwaveItem.setViewState(uiState.zWave.state)
        zwaveItem.setText(uiState.zWave.title.asString(requireContext()))

        aboutItem.setViewState(uiState.about.state)
        aboutItem.setText(uiState.about.title.asString(requireContext()))

        aboutAppItem.setViewState(uiState.aboutApp.state)
        aboutAppItem.setText(uiState.aboutApp.title.asString(requireContext()))

        helpItem.setViewState(uiState.help.state)
        helpItem.setText(uiState.help.title.asString(requireContext()))

        cloudLogoutItem.setViewState(uiState.cloudLogOut.state)
        cloudLogoutItem.setText(uiState.cloudLogOut.title.asString(requireContext()))
    }

    private fun closeDrawer() {
        // The drawer belongs to MainActivity; under any other host activity, the call does nothing
        // and navigation still proceeds.
        when (requireActivity()) {
            is MainActivity -> (requireActivity() as MainActivity).closeDrawer()
        }
    }

    private fun safeNavigateWithExclusion(directions: NavDirections, exclusionDestId: Int) {
        val navController = findNavController()
        // This blocks stacking a second copy of the current screen. For example, tapping Hub list
        // while hubListFragment is shown just closes the drawer. A null current destination never
        // matches, so navigation goes ahead.
        if (navController.currentDestination?.id == exclusionDestId) return

        navController.safeNavigate(directions)
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all content comes from the view model's state
         * after the view is created.
         */
        fun getInstance(): MainMenuFragment = MainMenuFragment()
    }
}
