package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState

/**
 * The bar of the security tab: the hub's last event (its icon and text) and, at the end, whether
 * every sensor is sealed.
 */
class EventBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val messageView = TextView(context)
    private val sealedView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView)
        addView(messageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sealedView)
        setSealedStatus(false)
    }

    fun setEvent(event: EventState) {
        iconView.setImageResource(event.icon)
        messageView.text = event.message
    }

    /** True while at least one sensor is unsealed. */
    fun setSealedStatus(isContainsUnsealedDevice: Boolean) {
        sealedView.setImageResource(
            if (isContainsUnsealedDevice) R.drawable.ic_sensor_unsealed else R.drawable.ic_sensor_sealed
        )
    }
}
