package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.UiArmStatus

/**
 * The arm/disarm panel of the keypad layout: green while disarmed, red while any part is armed,
 * with the icon of the armed part. A tap asks for the opposite state: arm when disarmed, disarm
 * otherwise.
 */
class ArmDisarmFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val progressView = ProgressBar(context)
    private var armState = UiArmStatus.Disarmed

    /** While true the spinner replaces the icon. */
    var isProgress: Boolean = false
        set(value) {
            field = value
            progressView.isVisible = value
            iconView.isVisible = !value
        }

    init {
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isProgress = false
        setArmState(UiArmStatus.Disarmed)
    }

    fun setArmState(state: UiArmStatus) {
        armState = state
        setBackgroundResource(
            if (state == UiArmStatus.Disarmed) R.drawable.arm_green_background else R.drawable.arm_red_background
        )
        iconView.setImageResource(
            when (state) {
                UiArmStatus.AreaOneArmed -> R.drawable.arm_icon_white_area1_armed
                UiArmStatus.AreaTwoArmed -> R.drawable.arm_icon_white_area2_armed
                UiArmStatus.PerimeterArmed -> R.drawable.arm_icon_white_perimeter_armed
                UiArmStatus.AllArmed -> R.drawable.arm_icon_white_all_armed
                UiArmStatus.Disarmed -> R.drawable.arm_icon_white_disarmed
            }
        )
    }

    /** [listener] gets true for a request to arm, false for a request to disarm. */
    fun setOnArmStatusChanged(listener: (Boolean) -> Unit) {
        setOnClickListener { listener(armState == UiArmStatus.Disarmed) }
    }
}
