/*
 * Describes a relative humidity input on a single fixed percentage scale, bounded 0 to 100. Its
 * dialog passes the entered value directly to the caller's callback.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorTypeScale
import com.fenletor.android.mezzo.scenes.getScale
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.ISingleScaleMultilevelDelegate

class HumidityDelegate : ISingleScaleMultilevelDelegate {
    override val minValue: Double = 0.0
    override val type: MultilevelSensorType = MultilevelSensorType.HUMIDITY
    /**
     * Property initializers run top to bottom, so type must stay declared above this line;
     * otherwise getScale would receive it before it is assigned.
     */
    override val scale: SceneMultilevelSensor.Scale = getScale(MultilevelSensorTypeScale.PERCENTAGE_VALUE, type)
    override val maxValue: Double = 100.0
    override val titleRes: Int = R.string.new_scene_condition_scene_multilevel_humidity
    override val measureRes: Int = R.string.percentage_abbreviation

    override fun showInputDialog(
        context: Context,
        fragmentManager: FragmentManager,
        changeValue: (Double) -> Unit
    ) {
        // The humidity tag differs from the other delegates' tags, so the FragmentManager can tell
        // the dialogs apart.
        getDefaultInputDialog(
            context, R.string.new_scene_condition_scene_humidity_message, changeValue
        ).show(fragmentManager, HUMIDITY_DIALOG)
    }

    companion object {
        private const val HUMIDITY_DIALOG = "humidity_dialog"
    }
}
