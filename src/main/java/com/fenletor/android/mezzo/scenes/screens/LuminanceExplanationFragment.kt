/*
 * Shows one explanatory text about a sensor's values in a padded TextView and sets the action bar
 * to the help title while the screen is started. Subclasses only choose the string resource, as
 * LuminanceExplanationFragment does.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState

/**
 * What a sensor's values mean, as one text; back returns to the values.
 */
open class SensorExplanationFragment(@StringRes private val textRes: Int) : Fragment() {

    /**
     * The view is a bare TextView built in code, so no layout file is involved.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // 16 dp turned into pixels: for example, a density of 2.0 gives 32 px of padding on
            // each side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setText(textRes)
        }

    override fun onStart() {
        super.onStart()
        // Set on every start, so returning to this screen restores the help title.
        setActionBarState(ActionBarState(getString(R.string.scene_help_action_bar_title), true, false))
    }
}

/**
 * Supplies only the luminance text.
 */
class LuminanceExplanationFragment : SensorExplanationFragment(R.string.new_scene_condition_scene_luminance_message)
