/*
 * Shows a fixed palette of eight colored circles, laid out by a ConstraintLayout Flow in rows of
 * four, and marks one of them as selected. init creates one circle view per palette entry and
 * records in colorMap which resolved color each view id stands for. Clicks and setColor both go
 * through selectColor, which uses selectedViewId to restore the previous circle before drawing the
 * new one with a selection overlay. A click also reports the entry's RGB values to
 * onColorSelected, while setColor only changes the marking.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.fenletor.android.mezzo.R

/**
 * attrs is non-null, so the picker can only be built with an attribute set, such as the one XML
 * inflation passes.
 */
class StaticColorPicker(
    ctx: Context, attrs: AttributeSet
) : ConstraintLayout(ctx, attrs) {
    private var selectedViewId: Int? = null
    private val circleSize = resources.getDimension(R.dimen.static_color_picker_circle_size).toInt()
    private val maxElementsWrap = 4
    private val horizontalGap = 10
    private val verticalGap = 40

    class AlphaColours(
        val red: Int,
        val green: Int,
        val blue: Int,
    )

    /**
     * Keys start as color resource ids and are turned into color ints by mapKeys. If two resources
     * resolved to the same int, the later entry would replace the earlier one and the palette
     * would have one circle fewer.
     */
    private val staticColorsMap: Map<Int, AlphaColours> = mapOf(
        R.color.static_picker_color_red to AlphaColours(255, 0, 0),
        R.color.static_picker_color_yellow to AlphaColours(255, 255, 0),
        R.color.static_picker_color_pink to AlphaColours(255, 0, 127),
        R.color.static_picker_color_green to AlphaColours(0, 255, 0),
        R.color.static_picker_color_purple to AlphaColours(127, 0, 255),
        R.color.static_picker_color_orange to AlphaColours(255, 128, 0),
        R.color.static_picker_color_blue to AlphaColours(0, 0, 255),
        R.color.static_picker_color_white to AlphaColours(255, 255, 255),
    ).mapKeys {
        ContextCompat.getColor(context, it.key)
    }

    private val colorMap = mutableMapOf<Int, Int>()
    var onColorSelected: ((AlphaColours) -> Unit)? = null

    init {
        staticColorsMap.forEach {
            val view = View(context)
            view.id = generateViewId()
            view.layoutParams = LayoutParams(
                circleSize,
                circleSize,
            )
            view.background = getColorBackground(it.key, false)
            // The callback fires on every click, even on the circle that is already selected;
            // selectColor then ignores that repeat.
            view.setOnClickListener { v ->
                onColorSelected?.invoke(it.value)
                selectColor(v)
            }
            addView(view)
            colorMap[view.id] = it.key
        }

        val flow = Flow(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            // With eight circles and at most four per row, the flow lays them out in two aligned
            // rows.
            setMaxElementsWrap(maxElementsWrap)
            setWrapMode(Flow.WRAP_ALIGNED)
            setVerticalGap(verticalGap)
            setHorizontalGap(horizontalGap)
            referencedIds = colorMap.keys.toIntArray()
        }


        ConstraintSet().run {
            connect(flow.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(flow.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(flow.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(this@StaticColorPicker)
        }

        addView(flow)
    }

    /**
     * colorInt must exactly equal one resolved palette color. Any other value, for example the
     * same color with a different alpha, clears the selection instead of failing.
     */
    fun setColor(colorInt: Int) {
        val color = staticColorsMap.keys.firstOrNull {
            it == colorInt
        }

        if (color != null) {
            val viewId = colorMap.entries.firstOrNull { it.value == color }?.key
                ?: throw IllegalStateException("can't find view for color $color")
            val view = findViewById<View>(viewId)
            selectColor(view)
        } else {
            removeSelectionFromCurrentColor()
        }
    }

    private fun selectColor(view: View) {
        // Selecting the circle that is already marked does nothing, so its overlay is not rebuilt.
        if (selectedViewId == null || selectedViewId!! != view.id) {
            // unselect previous color
            removeSelectionFromCurrentColor()
            // select new color
            view.background = getColorBackground(colorMap.getValue(view.id), true)
            selectedViewId = view.id
        }
    }

    private fun removeSelectionFromCurrentColor() {
        selectedViewId?.let {
            getViewById(it).background = getColorBackground(colorMap.getValue(it), false)
        }
        selectedViewId = null
    }

    /**
     * A new drawable is built on every call: an outlined oval, with the selected_color_foreground
     * layer on top when isSelected is true.
     */
    private fun getColorBackground(color: Int, isSelected: Boolean): LayerDrawable {
        val circle = GradientDrawable()
        circle.shape = GradientDrawable.OVAL
        circle.setColor(color)
        circle.setStroke(
            resources.getDimension(R.dimen.static_color_picker_circle_stroke_size).toInt(),
            ContextCompat.getColor(context, R.color.main_text_color)
        )
        return if (isSelected) {
            val selectedIcon = ResourcesCompat.getDrawable(
                resources, R.drawable.selected_color_foreground, null
            )
            LayerDrawable(arrayOf(circle, selectedIcon))
        } else {
            LayerDrawable(arrayOf(circle))
        }
    }
}
