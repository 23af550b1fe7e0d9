/*
 * Reed switch condition for the closed state, matching value 0 with the closed preview and
 * description strings.
 */
package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.R

interface Closed : ReedSwitchSceneCondition {
    override val value: Int get() = 0

    override val preview: Int get() = R.string.scene_closed

    override val description: Int get() = R.string.new_scene_condition_scene_closed_description
}
