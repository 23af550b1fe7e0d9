package com.fenletor.android.mezzo.mvp.view.fragment.automation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The switch that turns a scene on or off; the listener hears only the user's changes.
 */
class SceneSwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    fun setStateChangeListener(listener: (Any) -> Unit) {
        setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) listener(isChecked)
        }
    }
}
