/*
 * A sensor explanation screen showing the ultraviolet message string.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R

class UltravioletExplanationFragment : SensorExplanationFragment(R.string.new_scene_condition_scene_ultraviolet_message)
