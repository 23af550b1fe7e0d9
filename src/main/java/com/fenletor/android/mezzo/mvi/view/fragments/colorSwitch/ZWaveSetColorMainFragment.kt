/*
 * Shows a set of tabbed color controls for one device, identified by the deviceModelId navigation
 * argument. When the view is created, it asks the view model to fetch the device and then reacts
 * to the side effects it emits. SetupAdapter fills a non-swipeable pager with one child page per
 * supported tab and labels each tab. DeviceNotFoundError shows an error dialog whose OK button
 * leaves the screen.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentZwaveSetColourMainLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ColorSwitchTab
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColorMainAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColorMainEffect
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColorMainViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ZWaveSetColorMainFragment: BaseToolbarFragment(R.layout.fragment_zwave_set_colour_main_layout), AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    override val titleRes: Int
        get() = R.string.color_switch_title

    override val isBackButtonAvailable: Boolean
        get() = true

    override val isHomeButtonAvailable: Boolean
        get() = true

    private val binding by viewBinding(FragmentZwaveSetColourMainLayoutBinding::bind)
    private val args: ZWaveSetColorMainFragmentArgs by navArgs()
    /**
     * The deviceModelId navigation argument is passed to the view model as a Koin parameter, so
     * the arguments must be present when the view model is first resolved in onViewCreated.
     */
    private val viewModel: ZWaveSetColorMainViewModel by viewModel { parametersOf(args.deviceModelId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FetchDevice is sent on every view creation, including when the view is recreated. The
        // result arrives only as a side effect, not as rendered state.
        viewModel.processAction(ZWaveSetColorMainAction.FetchDevice)
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processEffect(it) }
        }
    }

    private fun processEffect(
        effect: ZWaveSetColorMainEffect,
    ) = when (effect) {
        is ZWaveSetColorMainEffect.SetupAdapter -> setupAdapter(effect.deviceColours)
        ZWaveSetColorMainEffect.DeviceNotFoundError -> showDeviceNotFoundDialog()
    }

    private fun setupAdapter(tabs: List<ColorSwitchTab>) {
        binding.run {
            // With swiping disabled, pages change only when a tab is tapped.
            pager.isUserInputEnabled = false
            // The order of the tabs list sets both the page order and the label order, because the
            // mediator and the adapter index the same sequence. For example, with [RGB,
            // WHITE_WARM], position 1 gets the warm-white label and a warm-white page.
            pager.adapter = ZWaveColorSwitchTabsAdapter(tabs.toTypedArray())
            // TabLayoutMediator.attach requires the pager to have an adapter already, so this must
            // come after the adapter assignment above.
            TabLayoutMediator(tabLayout, pager) { tab, position ->
                tab.text = getString(
                    when (tabs[position]) {
                        ColorSwitchTab.PREDEFINED -> R.string.color_picker_option_set_colour
                        ColorSwitchTab.RGB -> R.string.color_picker_option_rgb
                        ColorSwitchTab.WHITE_WARM -> R.string.color_picker_option_white_warm
                        ColorSwitchTab.WHITE_COLD -> R.string.color_picker_option_white_cold
                    },
                )
            }.attach()
        }
    }

    private fun showDeviceNotFoundDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(R.string.unknown_error)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // Popping the back stack returns the user to the previous screen, because this
                // screen has nothing to show without the device.
                findNavController().popBackStack()
            }
            .show()
    }

    /**
     * This is an inner class so that it can read args. Because it is built on this fragment, its
     * pages are created as child fragments.
     */
    private inner class ZWaveColorSwitchTabsAdapter(
        private val supportedTabs: Array<ColorSwitchTab>
    ): FragmentStateAdapter(this@ZWaveSetColorMainFragment) {

        override fun getItemCount(): Int = supportedTabs.size

        override fun createFragment(position: Int): Fragment {
            return when (supportedTabs[position]) {
                ColorSwitchTab.PREDEFINED -> ZWaveSetColourPredefinedFragment.getInstance(args.deviceModelId)
                ColorSwitchTab.RGB -> ZWaveSetColourRgbFragment.getInstance(args.deviceModelId)
                // Warm and cold white share one fragment class and differ only by the isWarm flag.
                ColorSwitchTab.WHITE_WARM -> ZWaveSetColourWhiteFragment.getInstance(
                    isWarm = true,
                    deviceModelId = args.deviceModelId,
                )
                ColorSwitchTab.WHITE_COLD -> ZWaveSetColourWhiteFragment.getInstance(
                    isWarm = false,
                    deviceModelId = args.deviceModelId,
                )
            }
        }
    }

}
