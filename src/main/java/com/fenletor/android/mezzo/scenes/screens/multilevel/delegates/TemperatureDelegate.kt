/*
 * Supplies the two temperature pages, Celsius at position 0 and Fahrenheit at any other position,
 * which share one value and one comparison direction. The pager adapter builds each page's
 * fragment from a fixed sub-delegate. getData turns the shared Celsius value into the reading for
 * whichever page is asked, converting it for Fahrenheit and rounding it.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorTypeScale
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.getScale
import com.fenletor.android.mezzo.scenes.screens.multilevel.MultilevelNestedFragment
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelAdapterDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.toFahrenheit
import kotlin.math.roundToInt

/**
 * Air temperature on two pages, Celsius and Fahrenheit. The value is kept in Celsius, starting in
 * the middle of the Celsius page's range.
 */
class TemperatureDelegate : IMultilevelAdapterDelegate {
    private val celsius = CelsiusDelegate()
    private val fahrenheit = FahrenheitDelegate()

    /**
     * Must come after celsius: initializers run in order, so celsius is already built here. A
     * range of 10 to 30, for example, would start at 20.
     */
    override var value: Double = (celsius.minValue + celsius.maxValue) / 2
    override var isGreater: Boolean = true

    override fun getAdapter(activity: SceneActivity): FragmentStateAdapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = PAGES

        // Each call reuses the same sub-delegate object for its position instead of making a new
        // one.
        override fun createFragment(position: Int): Fragment =
            MultilevelNestedFragment.getInstance(if (position == CELSIUS_PAGE) celsius else fahrenheit)
    }

    override fun getTabStringResource(position: Int): Int =
        if (position == CELSIUS_PAGE) R.string.new_scene_condition_scene_multilevel_celsius
        else R.string.new_scene_condition_scene_multilevel_fahrenheit

    /**
     * Converts before rounding: a kept 21.4 gives 21 on the Celsius page, and 70.52, so 71, on the
     * Fahrenheit page. isGreater picks GREATER or LESS.
     */
    override fun getData(position: Int): MezzoMultilevelData {
        val isCelsius = position == CELSIUS_PAGE
        val scale = if (isCelsius) MultilevelSensorTypeScale.CELSIUS else MultilevelSensorTypeScale.FAHRENHEIT
        return MezzoMultilevelData(
            MultilevelSensorType.AIR_TEMPERATURE,
            getScale(scale, MultilevelSensorType.AIR_TEMPERATURE),
            (if (isCelsius) value else value.toFahrenheit()).roundToInt(),
            if (isGreater) ComparisonOperand.GREATER else ComparisonOperand.LESS
        )
    }

    private companion object {
        const val PAGES = 2
        const val CELSIUS_PAGE = 0
    }
}
