package com.fenletor.android.mezzo.scenes.devices.timers

import android.os.Parcelable
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import kotlinx.parcelize.Parcelize

/**
 * The kinds of hub timer a scene can start, stop or wait for.
 */
enum class SceneTimerType { ONE_SHOT, REPEATING, RETRIGGERING }

/**
 * A hub timer with its duration.
 */
@Parcelize
data class SceneTimer(val type: SceneTimerType, val number: Int, val duration: TimeBundle) : Parcelable
