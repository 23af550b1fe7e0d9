package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.geofences
import com.fenletor.android.mezzo.scenes.users

/**
 * The hub's geofences; entering or leaving the chosen one, by any of the users, is picked next.
 */
class SelectGeofenceFragment : SceneOptionsFragment(R.string.new_scene_condition_geofence) {

    override fun getOptions() = geofences.map { geofence ->
        option(geofence.name) {
            navigate(R.id.toSelectGeofenceDirection, SelectGeofenceDirectionFragmentArgs(geofence, arg("operand"), users.toTypedArray(), sceneBuilder).toBundle())
        }
    }
}
