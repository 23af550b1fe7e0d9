/*
 * Lays out a value label above a SeekBar in a padded vertical column and keeps the label equal to
 * the bar's progress. The constructor sets the range, clamps the start value and writes the label
 * once; from then on the listener rewrites the label on each change. Callers read the result from
 * position.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * A seek bar over a small range (0 to max), showing the picked value above it.
 */
@SuppressLint("ViewConstructor")
class SeekBarViewForSmallValue(context: Context, max: Int, value: Int) : LinearLayout(context) {

    private val valueText = TextView(context).apply { gravity = Gravity.CENTER }
    private val seekBar = SeekBar(context)

    /** The picked value, from 0 to max. */
    val position: Int
        get() = seekBar.progress

    init {
        orientation = VERTICAL
        // 16 dp in pixels; at density 2.0 this gives 32 px on each side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(valueText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // max is set before progress so the start value is clamped to this range, not SeekBar's
        // default of 100.
        seekBar.max = max
        // With max 5, a value of 9 becomes 5 and a value of -2 becomes 0. A negative max makes
        // coerceIn throw IllegalArgumentException.
        seekBar.progress = value.coerceIn(0, max)
        valueText.text = seekBar.progress.toString()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so changes made from code update the label too.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                valueText.text = progress.toString()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }
}
