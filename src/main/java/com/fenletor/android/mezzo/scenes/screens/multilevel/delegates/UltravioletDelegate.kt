/*
 * Sets up an ultraviolet-sensor condition on the UV index scale, from 0 to 10, with its title and
 * unit strings. It implements HasInfoButton, so the single-scale screen shows an info button that
 * runs onInfoClicked. Manual input goes through the default input dialog with an ultraviolet
 * message.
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

class UltravioletDelegate(
    override val onInfoClicked: () -> Unit
) : ISingleScaleMultilevelDelegate,
    HasInfoButton {

    /**
     * Together with maxValue this gives the single-scale screen a step of 10 per unit and a start
     * value of 5.
     */
    override val minValue: Double = 0.0

    override val type: MultilevelSensorType = MultilevelSensorType.ULTRAVIOLET

    /**
     * The scale is looked up for this sensor type, so it matches the type reported in the
     * condition data.
     */
    override val scale: SceneMultilevelSensor.Scale =
        MultilevelSensorTypeScale.UV_INDEX.getScale(type)

    override val maxValue: Double = 10.0

    override val titleRes: Int = R.string.new_scene_condition_scene_multilevel_ultraviolet

    override val measureRes: Int = R.string.uv_index_abbreviation

    override fun showInputDialog(
        context: Context,
        fragmentManager: FragmentManager,
        changeValue: (Double) -> Unit
    ) {
        // The dialog hands the entered number to changeValue, which sets the screen's current
        // value.
        getDefaultInputDialog(
            context,
            R.string.new_scene_condition_scene_ultraviolet_message,
            changeValue
        ).show(fragmentManager, ULTRAVIOLET_DIALOG)
    }

    companion object {
        /**
         * Tag under which the dialog is added to the FragmentManager.
         */
        private const val ULTRAVIOLET_DIALOG = "ultraviolet_dialog"
    }
}
