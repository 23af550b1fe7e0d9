/*
 * Reads the "states" array, lists its SceneDeviceState entries and routes each tap by the state's
 * type. When any state is a MezzoLightsSceneAction, it also shows a child colours fragment and
 * forwards each colour action that fragment emits to action creation. That subscription lasts from
 * the first view to onDestroy, so it survives view recreation.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightsSceneAction
import com.fenletor.android.mezzo.scenes.element.SceneDeviceState
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.screens.colours.lights.MezzoColoursContainerFragment
import com.fenletor.android.mezzo.scenes.screens.create.condition.ConditionFragmentDirections
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The states of a device, room, group, virtual switch or timer: a condition state goes on to the
 * condition, an action state to the action. The hub's lights also offer their colours.
 */
class SelectStateFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_state) {

    /**
     * Re-read and re-filtered from the arguments on each access, so getOptions and onViewCreated
     * each build their own list.
     */
    private val states get() = arrayArg<Parcelable>("states")

    /**
     * Kept across view recreations so that only one subscription exists; it is disposed only in
     * onDestroy.
     */
    private var colourActions: Disposable? = null

    override fun getOptions() = states.filterIsInstance<SceneDeviceState>().map { state ->
        option(state.getOption(requireContext())) {
            // TriggeringTimerCondition is checked first, so it opens the retriggering-timer review
            // even if it also matches a later branch; a state of any other type does nothing when
            // tapped.
            when (state) {
                is TriggeringTimerCondition -> navigate(ConditionFragmentDirections.toRetriggeringTimerReview(state, state.entity, sceneBuilder))
                is StatefulSceneCondition -> toCondition(state)
                is HealthySceneAction -> toAction(state)
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The colours container is shown only when a lights action is among the states, and is
        // hidden otherwise.
        val hasColours = states.any { it is MezzoLightsSceneAction }
        view.findViewById<View>(R.id.coloursContainer).isVisible = hasColours
        if (hasColours) {
            // Reuses the child fragment the manager restored, or else adds a new one with
            // commitNow so it is attached before the subscription is made.
            val colours = childFragmentManager.findFragmentById(R.id.coloursContainer) as? MezzoColoursContainerFragment
                ?: MezzoColoursContainerFragment().also { childFragmentManager.beginTransaction().add(R.id.coloursContainer, it).commitNow() }
            // The null check stops a recreated view from adding a second subscription to the
            // colours actions.
            if (colourActions == null) colourActions = colours.actions.subscribe { toAction(it) }
        }
    }

    override fun onDestroy() {
        // Disposed before super so that no colour action can trigger navigation while the fragment
        // is being destroyed.
        colourActions?.dispose()
        super.onDestroy()
    }
}
