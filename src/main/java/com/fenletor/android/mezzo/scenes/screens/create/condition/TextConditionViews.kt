package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.parseAsHtml
import com.fenletor.android.mezzo.scenes.element.SceneCondition

/**
 * Shows a condition with no device or state to pick: its whole description as one text.
 */
internal fun ConstraintLayout.addConditionText(condition: SceneCondition) {
    val text = TextView(context).apply {
        id = android.view.View.generateViewId()
        this.text = context.getString(condition.prefix.capitalized, condition.getDescription(context)).parseAsHtml()
    }
    addView(text, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT))
}
