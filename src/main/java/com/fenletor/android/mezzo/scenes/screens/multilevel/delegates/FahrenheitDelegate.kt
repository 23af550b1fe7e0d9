/*
 * Describes a Fahrenheit temperature input whose stored value stays in Celsius. Entries from the
 * dialog are converted with toCelsius before they reach the caller, while convertFromStandard and
 * getMainValue translate between the two scales for display and storage. Like the Celsius variant,
 * it parcels min, max, title and unit in a fixed order and rebuilds them through Creator.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.FragmentManager

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelNestedDelegate
import com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces.SecondaryValue
import com.fenletor.android.mezzo.scenes.screens.multilevel.toCelsius
import com.fenletor.android.mezzo.scenes.screens.multilevel.toFahrenheit

class FahrenheitDelegate(
    override val minValue: Double = 14.0,
    override val maxValue: Double = 122.0,
    override val titleRes: Int = R.string.new_scene_condition_scene_multilevel_fahrenheit,
    override val measureRes: Int = R.string.fahrenheit_abbreviation
): IMultilevelNestedDelegate, SecondaryValue {

    override fun showInputDialog(
        context: Context,
        fragmentManager: FragmentManager,
        changeValue: (Double) -> Unit
    ) {
        getDefaultInputDialog(
            context,
            R.string.new_scene_condition_scene_fahrenheit_message
        ) { changeValue(it.toCelsius()) }.show(fragmentManager, FAHRENHEIT_DIALOG)
    }

    override fun convertFromStandard(value: Double) = value.toFahrenheit()

    override fun getMainValue(value: Double) = value.toCelsius()

    override fun describeContents() = 0


    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        // createFromParcel reads these values back in this same order.
        writeDouble(minValue)
        writeDouble(maxValue)
        writeInt(titleRes)
        writeInt(measureRes)
    }

    companion object {
        private const val FAHRENHEIT_DIALOG = "fahrenheit_dialog"

        @JvmField
        val CREATOR: Parcelable.Creator<FahrenheitDelegate> = Creator()
    }

    class Creator : Parcelable.Creator<FahrenheitDelegate> {
        override fun createFromParcel(parcel: Parcel) = FahrenheitDelegate(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<FahrenheitDelegate?> = arrayOfNulls(size)
    }
}
