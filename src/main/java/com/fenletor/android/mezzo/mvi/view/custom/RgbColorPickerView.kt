/*
 * Draws a horizontal hue gradient across the view's full width and turns each touch's x position
 * into a fully saturated, full-brightness colour for the one subscribed callback. The shader is
 * built only in onSizeChanged, so onDraw relies on the view having been laid out first. A touch
 * reports fromUser true. reset replays the stored initial colour with fromUser false, and both
 * paths pass shouldPropagate true.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A hue strip: touching it picks the fully saturated colour under the finger and tells the
 * subscriber (color, fromUser, shouldPropagate). reset() goes back to the initial colour.
 */
class RgbColorPickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var initialColor = Color.WHITE
    /**
     * Only one callback is held, so a later subscribe replaces the earlier one. Touches and reset
     * before subscribe report nothing.
     */
    private var observer: ((Int, Boolean, Boolean) -> Unit)? = null

    fun setInitialColor(color: Int) {
        initialColor = color
    }

    fun reset() {
        observer?.invoke(initialColor, false, true)
    }

    fun subscribe(observer: (color: Int, fromUser: Boolean, shouldPropagate: Boolean) -> Unit) {
        this.observer = observer
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Seven stops at hues 0, 60, …, 360 make the strip begin and end on the same hue. The
        // positions argument below is null, so the stops are spaced evenly.
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // x is clamped into the view, and width is floored at 1 so a zero width cannot divide by
        // zero. For example, x 150 on a 600 px strip gives 150 / 600 * 360 = hue 90.
        val hue = (event.x.coerceIn(0f, width.toFloat()) / width.coerceAtLeast(1)) * 360f
        // Capping the hue at 359.9 keeps it below 360, inside the range HSVToColor takes.
        observer?.invoke(Color.HSVToColor(floatArrayOf(hue.coerceAtMost(359.9f), 1f, 1f)), true, true)
        // Returning true for every action keeps move events coming after the down, so dragging
        // keeps reporting colours.
        return true
    }
}
