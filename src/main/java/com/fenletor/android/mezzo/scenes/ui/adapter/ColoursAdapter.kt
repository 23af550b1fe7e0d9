/*
 * Feeds a ViewPager2 with two instances of the same colours fragment, one for the top light and
 * one for the bottom light. The two pages differ only in the lambda each receives, which turns a
 * MezzoLightsColour value into the drawable for that light position and colour. Any position other
 * than 0 or 1 throws, so the item count and the position constants must change together.
 */
package com.fenletor.android.mezzo.scenes.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.screens.colours.lights.MezzoColoursFragment
import com.fenletor.android.mezzo.scenes.screens.colours.lights.MezzoLightsColour

class ColoursAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return COLOURS_TAB_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Position 0 maps every colour to a top-light drawable, for example GREEN to
            // mezzo_top_light_green. The page at position 1 maps the same four colours to the
            // bottom-light set.
            TOP_POSITION -> MezzoColoursFragment().apply {
                getMezzoImage = {
                    when (it) {
                        MezzoLightsColour.OFF -> R.drawable.mezzo_top_light_off
                        MezzoLightsColour.BLUE -> R.drawable.mezzo_top_light_blue
                        MezzoLightsColour.GREEN -> R.drawable.mezzo_top_light_green
                        MezzoLightsColour.CYAN -> R.drawable.mezzo_top_light_cyan
                    }
                }
            }
            BOTTOM_POSITION -> MezzoColoursFragment().apply {
                getMezzoImage = {
                    when (it) {
                        MezzoLightsColour.OFF -> R.drawable.mezzo_bottom_light_off
                        MezzoLightsColour.BLUE -> R.drawable.mezzo_bottom_light_blue
                        MezzoLightsColour.GREEN -> R.drawable.mezzo_bottom_light_green
                        MezzoLightsColour.CYAN -> R.drawable.mezzo_bottom_light_cyan
                    }
                }
            }
            else -> error("This adapter should only have 2 tabs. Current position: $position")
        }
    }

    companion object {
        /**
         * These are public, unlike the count, so code outside this class can refer to each page by
         * its index.
         */
        const val TOP_POSITION = 0
        const val BOTTOM_POSITION = 1
        private const val COLOURS_TAB_COUNT = 2
    }
}
