package com.fenletor.android.mezzo.scenes.element.condition

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/**
 * How a condition joins the ones before it: the first has none, the others AND or OR.
 * stringRes is the header text ("And %s"), null for the first.
 */
enum class Operand(@StringRes val stringRes: Int?) {
    FIRST(null),
    AND(R.string.new_scene_condition_and_prefix),
    OR(R.string.new_scene_condition_or_prefix)
}
