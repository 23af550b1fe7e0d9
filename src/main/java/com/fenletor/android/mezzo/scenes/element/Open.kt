/*
 * Supplies fixed preview and description string resources and condition value 1 for reed switch
 * conditions.
 */
package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.R

interface Open : ReedSwitchSceneCondition {
    override val preview get() = R.string.scene_open
    override val description get() = R.string.new_scene_condition_scene_open_description
    override val value get() = 1
}
