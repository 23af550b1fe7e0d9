/*
 * Feeds an activity-hosted ViewPager2 with two instances of the same nested multilevel fragment.
 * They differ only in the temperature delegate passed to getInstance: Celsius at position 0 and
 * Fahrenheit at position 1. Any other position throws.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenletor.android.mezzo.scenes.screens.multilevel.MultilevelNestedFragment
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.CelsiusDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.FahrenheitDelegate

class TemperatureAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        // This is this class's own constant, and it matches the two positions below.
        return COLOURS_TAB_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Each call builds a new delegate, so the two pages share no delegate instance.
            CELSIUS_POSITION -> MultilevelNestedFragment.getInstance(CelsiusDelegate())
            FAHRENHEIT_POSITION -> MultilevelNestedFragment.getInstance(FahrenheitDelegate())
            else -> error("Position $position is not allowed")
        }
    }

    companion object {
        const val CELSIUS_POSITION = 0
        const val FAHRENHEIT_POSITION = 1
        private const val COLOURS_TAB_COUNT = 2
    }
}
