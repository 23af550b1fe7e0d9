/*
 * Shows one centred line whose text and background colour follow two connection states, direct and
 * remote, both passed to onStateChanged.
 */
package com.fenletor.android.mezzo.mvp.view.view.status

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ConnectionState

/**
 * A line under the action bar telling how the app reaches the hub: directly, through the cloud,
 * connecting, or not at all.
 */
class GlobalStatusView(context: Context, attrs: AttributeSet) : BaseStatusView(context, attrs) {
    private val text = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(text)
    }

    override fun onStateChanged(direct: ConnectionState, remote: ConnectionState) {
        // Order decides the result. A direct link wins over remote, and either one being online
        // outweighs the other connecting; for example, direct CONNECTING with remote ONLINE shows
        // the remote text in green. Only when neither is online does CONNECTING on either give the
        // connecting text; every other case is offline.
        val (textId, colorId) = when {
            direct == ConnectionState.ONLINE -> R.string.global_status_direct to R.color.status_green
            remote == ConnectionState.ONLINE -> R.string.global_status_remote to R.color.status_green
            direct == ConnectionState.CONNECTING || remote == ConnectionState.CONNECTING -> R.string.global_status_connecting to R.color.status_red
            else -> R.string.global_status_offline to R.color.status_red
        }
        text.setText(textId)
        // Only the two online cases are green; connecting and offline are both red.
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }
}
