/*
 * A switch control made of a draggable centre button plus left and right buttons that request off
 * and on. User input never sets the final state itself: it calls stateChangeListener with the
 * requested value and shows WAITING until the owner reports the real state through the public
 * setState. Input is accepted only in OFF and ON. The progress states and WAITING show a progress
 * GIF, which is loaded once in the background on the view's own main-thread scope; that scope is
 * cancelled on detach.
 */
package com.fenletor.android.mezzo.devicesList.customView

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DeviceSwitchButtonLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.droidsonroids.gif.GifDrawable

class MezzoSwitchButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr) {
    var stateChangeListener: ((isOn: Boolean) -> Unit)? = null
    /**
     * Read only in redrawView, so changing these takes effect at the next state change.
     */
    @DrawableRes var negativeImageDrawableRes = R.drawable.ic_black_oval
    @DrawableRes var positiveImageDrawableRes = R.drawable.ic_black_oval

    private val binding = DeviceSwitchButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * SupervisorJob on Main, used only for the GIF load and cancelled in onDetachedFromWindow.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Stays null until the background load finishes; a progress or WAITING state drawn before then
     * gets a null image, which the init block replaces once loading completes if the state is
     * still one of those.
     */
    private var progressGifDrawable: GifDrawable? = null

    private var state: State = State.OFF

    private var buttonStartX: Float = 0F
    /**
     * Clamped to ±width/3.9 on every write; for example, width 390 gives a limit of 100, so a drag
     * of 150 stores 100 and a drag of -150 stores -100.
     */
    private var diffX: Float = 0F
        set(value) {
            val maxDiff = width/3.9F

            field = when {
                value > maxDiff -> maxDiff
                value < -maxDiff -> -maxDiff
                else -> value
            }
        }

    /**
     * Left edge that centres buttonMain; for example, width 390 and button width 90 give 195 - 45
     * = 150.
     */
    private val centeredButtonX: Float
        get() = (width.toFloat()/2) - (binding.buttonMain.width/2)

    init {
        scope.launch {
            progressGifDrawable = withContext(Dispatchers.IO) {
                GifDrawable(context.resources, R.drawable.ic_switch_button_progress)
            }
            if (state == State.OFF_PROGRESS || state == State.ON_PROGRESS || state == State.WAITING) {
                binding.buttonMain.setImageDrawable(progressGifDrawable)
            }
        }

        binding.buttonMain.setOnTouchListener { _, event ->
            if (state == State.OFF || state == State.ON) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        buttonStartX = event.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        diffX = event.rawX - buttonStartX
                        binding.buttonMain.x = centeredButtonX + diffX
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                        // reset view
                        binding.buttonMain.x = centeredButtonX

                        // maxDiff = width / 4 AND clickDiff = width / 12
                        val maxDiff = width / 4
                        val clickDiff = width / 12
                        // The clamp (width/3.9) exceeds this threshold (width/4), so a full drag
                        // can pass it: width 400 clamps at about 102.6 against a threshold of 100,
                        // while the tap band is ±33.
                        when {
                            diffX > maxDiff -> {
                                tryToSetState(true)
                            }
                            diffX < -maxDiff -> {
                                tryToSetState(false)
                            }
                            // A tap is an unmoved pointer or an offset, truncated to Int, that
                            // stays inside the tap band. With no ACTION_MOVE, diffX is still 0
                            // from the last reset, so the gesture counts as a tap and requests the
                            // opposite of OFF or ON.
                            buttonStartX == event.rawX || diffX.toInt() in -clickDiff..clickDiff -> {
                                // click action on main button - start switch to next state
                                when (state) {
                                    State.OFF, State.OFF_PROGRESS -> {
                                        tryToSetState(true)
                                    }
                                    State.ON, State.ON_PROGRESS -> {
                                        tryToSetState(false)
                                    }
                                    else -> { }
                                }
                            }
                            else -> { }
                        }
                        // reset drag offset
                        diffX = 0F
                    }
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
            // buttonMain even while input is ignored.
            return@setOnTouchListener true
        }

        binding.leftButton.setOnClickListener {
            tryToSetState(false)
        }

        binding.rightButton.setOnClickListener {
            tryToSetState(true)
        }
    }

    private fun setState(newState: State) {
        redrawView(newState)
        state = newState
    }

    /**
     * The only way out of WAITING, because tryToSetState does nothing in that state; for example,
     * isOn = false with isProgress = true gives OFF_PROGRESS.
     */
    fun setState(isOn: Boolean, isProgress: Boolean) {
        setState(if (isOn) {
            if (isProgress) {
                State.ON_PROGRESS
            } else {
                State.ON
            }
        } else {
            if (isProgress) {
                State.OFF_PROGRESS
            } else {
                State.OFF
            }
        })
    }

    /**
     * Blocked in WAITING and in both progress states, so repeated taps send one request until the
     * owner reports back through setState(isOn, isProgress).
     */
    private fun tryToSetState(newState: Boolean) {
        if (state != State.WAITING &&
            state != State.OFF_PROGRESS &&
            state != State.ON_PROGRESS
        ) {
            stateChangeListener?.invoke(newState)
            setState(State.WAITING)
        }
    }

    private fun redrawView(state: State) {
        val buttonDrawable: Drawable? = when(state) {
            State.OFF -> ResourcesCompat.getDrawable(resources, negativeImageDrawableRes, null)
            State.ON -> ResourcesCompat.getDrawable(resources, positiveImageDrawableRes, null)
            State.OFF_PROGRESS, State.ON_PROGRESS, State.WAITING -> progressGifDrawable
        }

        val backgroundDrawableResource: Int = when(state) {
            State.OFF, State.OFF_PROGRESS -> R.drawable.ic_device_switch_button_off_background
            State.ON, State.ON_PROGRESS -> R.drawable.ic_device_switch_button_on_background
            // WAITING has its own background; each progress state shares the off or on background
            // of its side.
            State.WAITING -> R.drawable.ic_device_switch_button_unknown_background
        }

        binding.buttonMain.setImageDrawable(buttonDrawable)
        binding.backgroundLayout.setBackgroundResource(backgroundDrawableResource)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }

    private enum class State {
        OFF,
        ON,
        OFF_PROGRESS,
        ON_PROGRESS,
        WAITING
    }
}
