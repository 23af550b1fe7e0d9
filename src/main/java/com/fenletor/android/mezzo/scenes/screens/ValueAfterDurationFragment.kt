/*
 * Lists the values from the navigation arguments alongside the action they belong to. Tapping an
 * item hands its DurationActionWrap, together with the scene builder, to the duration-adjusting
 * screen. The adapter's click callback is cleared when the view is destroyed.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentValueAfterDurationBinding
import com.fenletor.android.mezzo.scenes.element.DurationActionWrap
import com.fenletor.android.mezzo.scenes.ui.adapter.ValueAfterDurationAdapter
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class ValueAfterDurationFragment :
    BaseFragment(R.layout.fragment_value_after_duration) {

    private val args: ValueAfterDurationFragmentArgs by navArgs()

    private val binding: FragmentValueAfterDurationBinding by viewBinding(FragmentValueAfterDurationBinding::bind)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 1)
            // The adapter gets both the candidate values and the action, and it reports the tapped
            // item as a DurationActionWrap.
            adapter = ValueAfterDurationAdapter(args.values, args.action) {
                moveToDurationAdjusting(it)
            }
        }
    }

    /**
     * Clearing the callback stops the adapter from holding on to a lambda that refers to this
     * fragment after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (binding.recyclerView.adapter as ValueAfterDurationAdapter).moveToDurationAdjusting = null
    }


    private fun moveToDurationAdjusting(
        sceneElement: DurationActionWrap
    ) {
        // The scene builder is passed on with the chosen element, so the adjusting screen keeps
        // working on the same scene.
        val direction = ValueAfterDurationFragmentDirections.toAdjustDuration(
            sceneElement,
            args.sceneBuilder
        )
        findNavController().navigate(direction)
    }
}
