/*
 * Lists the events of the notification passed in the navigation arguments and lets the user pick
 * one as a scene condition. onViewCreated builds one clickable option per event and binds the
 * options to a list. A click creates a NotificationSceneCondition and navigates to condition
 * creation, carrying the same scene builder forward. onStart sets the action bar title and the
 * back and cancel buttons.
 */
package com.fenletor.android.mezzo.scenes.screens.notification

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectStateBinding
import com.fenletor.android.mezzo.model.devices.zw.notification.getEventName
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.StatePresentation
import com.fenletor.android.mezzo.scenes.element.NotificationSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.data.SceneNotificationEvent
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.ui.adapter.OptionAdapter
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class SelectEventTypeFragment: BaseFragment(R.layout.fragment_select_state) {

    private val args by navArgs<SelectEventTypeFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This destructures by position, so each of the four names takes the value at its place in
        // the argument class's component order, whatever that value is called.
        val (notification, operand, device, sceneBuilder) = args
        val binding = FragmentSelectStateBinding.bind(view)

        val options = notification.events.map { event ->
            StatePresentation(
                getEventName(event.type).lowercase(),
                true
            ).apply {
                // Each click builds a new condition from the notification's type plus this event's
                // code and type, so the chosen event is the only value that differs between
                // options.
                onClick = {
                    val newCondition = NotificationSceneCondition(
                        operand,
                        device,
                        SceneNotificationEvent(notification.type, event.code, event.type)
                    )
                    findNavController().navigate(
                        SelectEventTypeFragmentDirections.toConditionCreation(
                            DeviceConditionDelegate(newCondition, sceneBuilder)
                        )
                    )
                }
            }
        }


        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = OptionAdapter(options)
        }
    }


    /**
     * This runs on every start, so the action bar is set again when the screen comes back from the
     * back stack.
     */
    override fun onStart() {
        super.onStart()

        setActionBarState(ActionBarState(
            title = getString(R.string.new_scene_condition_scene_select_event_type),
            isBackShown = true,
            isCancelShown = args.sceneBuilder.isCancelShown
        ))
    }
}
