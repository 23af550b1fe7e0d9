/*
 * Lists one option per SceneNotification in the "notifications" argument, labelled with its type.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.model.SceneNotification
import com.fenletor.android.mezzo.scenes.screens.notification.SelectEventTypeFragmentArgs

/**
 * The notification types a device reports; the chosen type's events are offered next.
 */
class SelectNotificationTypeFragment : SceneOptionsFragment(R.string.new_scene_action_select_notification_type) {

    /**
     * arrayArg keeps only SceneNotification elements, so the list has one option per notification
     * that passes the filter.
     */
    override fun getOptions() = arrayArg<SceneNotification>("notifications").map { notification ->
        option(getString(R.string.scene_notification_type, notification.type)) {
            // Builds the event screen's arguments from the chosen notification and the operand,
            // device and builder passed into this screen, reading them when the option is tapped.
            navigate(R.id.toSelectEventTypeFragment, SelectEventTypeFragmentArgs(notification, arg("operand"), arg("device"), sceneBuilder).toBundle())
        }
    }
}
