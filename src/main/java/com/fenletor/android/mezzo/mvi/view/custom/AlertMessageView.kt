/*
 * Shows one alert row made of an icon cell and a text cell, and redraws it from an AlertBtnState
 * each time setState is called. setState resolves the text, then calls setStyleBtn for the
 * background and text colors, then applies the state's own icon and enabled flag. The view keeps
 * nothing between calls, so every setState call sets all of these again.
 */
package com.fenletor.android.mezzo.mvi.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.AlertMessageViewLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.AlertBtnState

class AlertMessageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : LinearLayout(context, attrs) {

    private val binding: AlertMessageViewLayoutBinding = AlertMessageViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * state.text is read as a string resource id. For example, a string "Alarm" shows as "ALARM"
     * unless state.isSmall is true, in which case it is shown unchanged.
     */
    fun setState(state: AlertBtnState) {
        var msg = context.getText(state.text).toString()
        if (!state.isSmall) {
            msg = msg.uppercase()
        }
        binding.alertMessage.text = msg
        setStyleBtn(state.colorStyle, state.isBlackColor)
        // This runs after setStyleBtn, so state.icon replaces the panic drawable that setStyleBtn
        // picked from isBlackColor.
        binding.imgAlert.setImageResource(state.icon)
        isEnabled = state.isEnabled
    }

    private fun setStyleBtn(style: ColorStyle, isBlackColor: Boolean) {
        val iconId = (if (isBlackColor) R.drawable.security_panic_black else R.drawable.security_panic)
        val textColorId = (if (isBlackColor) android.R.color.black else android.R.color.white)

        // The first color fills the icon cell and the second fills the text cell. RED and GREEN
        // take their _2 and _1 resources in that order, while GREY uses one color for both.
        val (leftColor, rightColor) = when (style) {
            ColorStyle.RED -> {
                Pair(
                    ContextCompat.getColor(context, R.color.home_arm_button_color_2),
                    ContextCompat.getColor(context, R.color.home_arm_button_color_1)
                )
            }
            ColorStyle.GREEN -> {
                Pair(
                    ContextCompat.getColor(context, R.color.home_disarm_button_color_2),
                    ContextCompat.getColor(context, R.color.home_disarm_button_color_1)
                )
            }
            ColorStyle.GREY -> {
                Pair(
                    ContextCompat.getColor(context, R.color.grey3),
                    ContextCompat.getColor(context, R.color.grey3)
                )
            }
        }

        binding.imgAlert.setBackgroundColor(leftColor)
        binding.alertMessage.setBackgroundColor(rightColor)
        binding.imgAlert.setImageResource(iconId)
        binding.alertMessage.setTextColor(ContextCompat.getColor(context, textColorId))
    }

    enum class ColorStyle{
        RED, GREEN, GREY
    }

}
