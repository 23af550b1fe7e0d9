/*
 * Describes a Celsius temperature input for the multilevel condition screen: its allowed range,
 * title and unit strings, and a dialog whose entered value goes to the caller's callback. It is
 * Parcelable, writing the four constructor values in a fixed order and rebuilding them through its
 * Creator.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.FragmentManager

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces.IMultilevelNestedDelegate

class CelsiusDelegate(
    override val minValue: Double = -10.0,
    override val maxValue: Double = 50.0,
    override val titleRes: Int = R.string.new_scene_condition_scene_multilevel_celsius,
    override val measureRes: Int = R.string.celsius_abbreviation
) : IMultilevelNestedDelegate {

    override fun showInputDialog(
        context: Context,
        fragmentManager: FragmentManager,
        changeValue: (Double) -> Unit
    ) {
        // The entered number reaches changeValue unchanged, unlike FahrenheitDelegate, which
        // converts it first; the tag lets the FragmentManager identify the shown dialog.
        getDefaultInputDialog(context, R.string.new_scene_condition_scene_celsius_message, changeValue)
            .show(fragmentManager, CELSIUS_DIALOG)
    }

    override fun describeContents() = 0


    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        // This write order must match the reads in Creator.createFromParcel and the constructor's
        // argument order; swapping the two doubles would silently exchange min and max.
        writeDouble(minValue)
        writeDouble(maxValue)
        writeInt(titleRes)
        writeInt(measureRes)
    }

    companion object {
        private const val CELSIUS_DIALOG = "celsius_dialog"

        @JvmField
        val CREATOR: Parcelable.Creator<CelsiusDelegate> = Creator()
    }

    class Creator : Parcelable.Creator<CelsiusDelegate> {
        override fun createFromParcel(parcel: Parcel) = CelsiusDelegate(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<CelsiusDelegate?> = arrayOfNulls(size)
    }
}
