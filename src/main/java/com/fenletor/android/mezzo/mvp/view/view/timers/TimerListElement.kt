/*
 * Compound timer row for a list. It inflates its child views into itself through view binding and
 * shows title, type, duration and scene text through properties whose setters write straight into
 * those views. It also exposes the gear button, arrow, progress bar, button group and start/stop
 * buttons so callers can attach listeners and toggle visibility. Text can also come from XML
 * attributes, which init reads once.
 */
package com.fenletor.android.mezzo.mvp.view.view.timers

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ButtonTimersBinding
import com.fenletor.android.mezzo.getStringBy
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

@SuppressLint("CustomViewStyleable")
class TimerListElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with this layout as the parent, so the binding's views become children of this
     * ConstraintLayout. It is declared before the properties and the init block because both use
     * it.
     */
    private val binding = ButtonTimersBinding.inflate(LayoutInflater.from(context),this)

    var titleText: String? = null
        set(value) {
            // A null title is shown as the timers_timer_type string obtained through getStringBy
            // with "0", while the backing field still stores null.
            binding.title.text = value ?: getStringBy(R.string.timers_timer_type, "0")
            field = value
        }
    var typeText: String = ""
        set(value) {
            binding.type.text = value
            field = value
        }

    var durationText: String? = ""
        set(value) {
            binding.duration.text = value
            field = value
        }

    var scenesText: String = ""
        set(value) {
            binding.scene.text = value
            field = value
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TimerListElement)
        try {
            // Writes to the views directly rather than through the properties, so after XML
            // inflation titleText stays null and typeText stays "" even though the views show the
            // attribute text.
            binding.title.text = a.getString(R.styleable.TimerListElement_timer_title)
            binding.type.text = a.getString(R.styleable.TimerListElement_timer_type)
            binding.duration.text =
                a.getString(R.styleable.TimerListElement_timer_duration)
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle()
        }

        isClickable = true
        isFocusable = true
        background =
            ContextCompat.getDrawable(context, R.drawable.timer_list_element_selector)
        val textSelector = resources.getColorStateList(
            R.color.mezzo_button_text_color_selector,
            null
        )
        binding.title.setTextColor(textSelector)
    }

    val gearButton: ImageButton
        get() = binding.gearButton
    val arrowImage: ImageView
        get() = binding.arrowImageView

    val progressBar: MaterialProgressBar
        get() = binding.progressBar

    val buttonsGroup: Group
        get() = binding.buttonsGroup

    val startButton: MaterialButton
        get() = binding.startButton

    val stopButton: MaterialButton
        get() = binding.stopButton
}
