/*
 * Picks a logo image from the two connection states reported by the base view. ONLINE on either
 * side shows the normal logo, and both OFFLINE shows the red one. CONNECTING loads an animated
 * drawable in a coroutine. Each new state cancels any pending load first, so a late decode cannot
 * overwrite a newer image, and failures during the load are logged by the scope's exception
 * handler.
 */
package com.fenletor.android.mezzo.mvp.view.view.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.databinding.ConnectionStatusLogoLayoutBinding
import com.fenletor.android.mezzo.utils.ILoggable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionStatusLogoView(context: Context, attrs: AttributeSet) :
    BaseStatusView(context, attrs), ILoggable
{
    private var job: Job? = null
    private val binding =
        ConnectionStatusLogoLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val handler = CoroutineExceptionHandler { _, throwable ->
        log("Failed to update connection status logo", throwable)
    }
    // SupervisorJob keeps one failed load from cancelling the scope, so later loads can still
    // launch. Main.immediate starts each load without re-dispatching when the call is already on
    // the main thread.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + handler)

    override fun onStateChanged(direct: ConnectionState, remote: ConnectionState)
    {
        job?.cancel()
        // Cases are checked in order, so ONLINE wins over CONNECTING. For example, direct ONLINE
        // with remote CONNECTING shows the normal logo.
        when
        {
            direct == ConnectionState.ONLINE || remote == ConnectionState.ONLINE ->
                binding.logo.setImageResource(R.drawable.ness_logo)
            direct == ConnectionState.OFFLINE && remote == ConnectionState.OFFLINE ->
                binding.logo.setImageResource(R.drawable.ness_logo_red)
            direct == ConnectionState.CONNECTING || remote == ConnectionState.CONNECTING ->
                job = scope.launch()
                {
                    // The animated logo is decoded off the main thread
                    val drawable = withContext(Dispatchers.IO)
                    {
                        binding.gifDrawable()
                    }
                    // isActive is false once a newer state has cancelled this job, so a stale
                    // drawable is dropped.
                    if (isActive)
                    {
                        binding.logo.setImageDrawable(drawable)
                    }
                }
        }
    }
}
