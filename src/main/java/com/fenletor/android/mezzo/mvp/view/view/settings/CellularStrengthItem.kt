/*
 * Shows a signal-strength number as this item's text and tints the text with a colour band picked
 * from the number; a repeat of the value already shown is skipped.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.view.items.LeftImagePropertyItem
import com.fenletor.android.mezzo.utils.ILoggable

class CellularStrengthItem(context: Context, attrs: AttributeSet) :
    LeftImagePropertyItem(context, attrs), ILoggable
{
    private var currentValue: Int? = null

    fun setValue(value: Int)
    {
        // Null means nothing has been shown yet, so the first call always renders; an equal value
        // returns without touching the view.
        if (currentValue == null || currentValue!! != value)
        {
            currentValue = value
            val color = when (value)
            {
                0 -> context.getColor(R.color.acid_red)
                1, 2, 3 -> context.getColor(R.color.cellular_strength_yellow)
                4, 5, 6 -> context.getColor(R.color.cellular_strength_orange)
                7, 8, 9 -> context.getColor(R.color.acid_green)
                else -> null
            }
            // Values outside 0–9, such as 12 or -1, map to null, so the text still updates but
            // keeps its previous colour.
            color?.let {setTextColor(it)}
            text = context.getString(R.string.settings_signal_strength, value.toString())
        }
    }
}
