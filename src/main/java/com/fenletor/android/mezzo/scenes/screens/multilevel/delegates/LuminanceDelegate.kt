/*
 * Describes a light-level input in lux on a single fixed scale, bounded 0 to 30000. It adds an
 * info button whose click handler is supplied by whoever creates the delegate. The dialog hands
 * the entered value unchanged to the caller's callback.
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
import com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces.HasInfoButton

class LuminanceDelegate(
    override val onInfoClicked: () -> Unit
) : ISingleScaleMultilevelDelegate, HasInfoButton {
    override val minValue: Double = 0.0
    override val type: MultilevelSensorType = MultilevelSensorType.LUMINANCE
    /**
     * As in HumidityDelegate, type is declared first because this initializer reads it during
     * construction.
     */
    override val scale: SceneMultilevelSensor.Scale = getScale(MultilevelSensorTypeScale.LUX, type)
    override val maxValue: Double = 30000.0
    override val titleRes: Int = R.string.new_scene_condition_scene_multilevel_luminance
    override val measureRes: Int = R.string.lux_abbreviation

    override fun showInputDialog(
        context: Context,
        fragmentManager: FragmentManager,
        changeValue: (Double) -> Unit
    ) {
        getDefaultInputDialog(
            context,
            R.string.new_scene_condition_scene_luminance_message,
            changeValue
        ).show(fragmentManager, LUMINANCE_DIALOG)
    }

    companion object {
        private const val LUMINANCE_DIALOG = "luminance_dialog"
    }
}
