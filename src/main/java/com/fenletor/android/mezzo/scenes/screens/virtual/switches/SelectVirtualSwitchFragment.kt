/*
 * Shows the virtual switch numbers as a grid, and tapping one opens a state-selection screen for
 * that switch. The scene flow type in the args decides what that screen lists: actions for an
 * action flow, or condition states built with the flow's operand for a condition flow. The scene
 * builder from the args is passed along either way.
 */
package com.fenletor.android.mezzo.scenes.screens.virtual.switches

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectVirtualSwitchBinding
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.getVirtualSwitchNumbers
import com.fenletor.android.mezzo.scenes.model.ActionSceneFlow
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.ui.adapter.VirtualSwitchesAdapter
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

internal class SelectVirtualSwitchFragment : BaseFragment(R.layout.fragment_select_virtual_switch) {

    private val args: SelectVirtualSwitchFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentSelectVirtualSwitchBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val flow = args.sceneFlow
        val builder = args.sceneBuilder

        // The grid is four columns wide.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        // The adapter's click lambda receives the tapped switch number as `it`.
        binding.recyclerView.adapter = VirtualSwitchesAdapter(getVirtualSwitchNumbers()) {
            // ActionSceneFlow is compared as a single object, while ConditionSceneFlow is matched
            // by type because its operand is needed. Since the when is used as a value, these two
            // branches must cover every possible flow type.
            val directions = when (flow) {
                ActionSceneFlow -> SelectVirtualSwitchFragmentDirections.toStateSelection(VirtualSwitchSceneAction.getActions(it).toTypedArray(), builder)
                is ConditionSceneFlow -> SelectVirtualSwitchFragmentDirections.toStateSelection(VirtualSwitchSceneCondition.getStates(flow.operand, it), builder)
            }

            findNavController().navigate(directions)
        }
    }
}
