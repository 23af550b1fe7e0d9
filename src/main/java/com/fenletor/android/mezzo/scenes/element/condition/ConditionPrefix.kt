package com.fenletor.android.mezzo.scenes.element.condition

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/**
 * The word that opens a condition: "If" for a state, "When" for an event. Both texts take the
 * condition's description as their argument.
 */
enum class ConditionPrefix(@StringRes val capitalized: Int, @StringRes val lowercase: Int) {
    IF(R.string.new_scene_condition_if_capitalized, R.string.new_scene_condition_if_lowercase),
    WHEN(R.string.new_scene_condition_when_capitalized, R.string.new_scene_condition_when_lowercase)
}
