/*
 * Lists every day of the week as a check box and, on Next, builds a days-of-week condition from
 * the checked days with the operand argument.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.DaysOfWeekSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.data.DayOfWeek

/**
 * The days of the week on which the scene may run.
 */
class DaysOfWeekFragment : SceneCheckListFragment<DayOfWeek>(R.string.new_scene_condition_day_of_week_condition) {

    /**
     * Items keep the order of DayOfWeek.full, and each is labelled from its nameRes.
     */
    override fun getItems() = DayOfWeek.full.map { getString(it.nameRes) to it }

    /**
     * The checked days are copied into an ArrayList, in item order, for the condition.
     */
    override fun onNext(checked: List<DayOfWeek>) = toCondition(DaysOfWeekSceneCondition(arg("operand"), ArrayList(checked)))
}
