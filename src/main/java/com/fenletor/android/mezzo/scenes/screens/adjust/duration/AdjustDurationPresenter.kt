/*
 * Lets a user edit the duration of a scene action and keeps the view showing it. Assigning args
 * passes its action to the sceneAction setter, which supplies a type-specific empty duration when
 * none is set and then renders. Assigning duration rewrites only the time through changeTime and
 * reassigns sceneAction, so each edit re-renders. Args must be assigned before any other member is
 * read, because every getter here ends in a non-null assertion on the backing field.
 */
package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.scenes.element.BinarySwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.ColorSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.DoorLockSceneAction
import com.fenletor.android.mezzo.scenes.element.DurationAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightColourSceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightsSceneAction
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomGroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.ZWaveToggleSceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.VirtualSwitchValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.BinarySwitchDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.DoorLockDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDurationValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoMultilevelDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.ToggleDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.VirtualSwitchDuration
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.mainThread

class AdjustDurationPresenter : BaseMvpPresenter<AdjustDurationView>() {

    /**
     * Stays null until args is first assigned; reading args before then throws
     * NullPointerException.
     */
    private var _args: AdjustDurationFragmentArgs? = null

    internal var args: AdjustDurationFragmentArgs
        get() = _args!!
        set(value) {
            _args = value
            // Routing the action through the sceneAction setter, rather than the backing field,
            // fills in a missing duration and renders the view as soon as args arrive.
            val action = value.actionWrap.action
            sceneAction = action
        }

    /**
     * Null until the first assignment, so sceneAction and duration cannot be read before args is
     * set.
     */
    private var _sceneAction: DurationAction<out MezzoDuration>? = null

    // Missing durations are replaced with the empty duration matching the action type.
    internal var sceneAction: DurationAction<out MezzoDuration>
        get() = _sceneAction!!
        set(value) {
            // This when is an expression with no else, so it must cover every DurationAction
            // subtype. A new subtype needs a branch here and in the duration setter. A virtual switch gets a TOGGLE empty
            // duration only when its value is TOGGLE, and an OFF one for any other value.
            _sceneAction = when (value) {
                is MezzoLightColourSceneAction -> if (value.duration == null) value.changeDuration(
                    MezzoActionDuration.empty) else value
                is MezzoLightsSceneAction -> if (value.duration == null) value.changeDuration(
                    MezzoActionDurationValue.empty) else value
                is RoomGroupColorControlSceneAction -> if (value.duration == null) value.changeDuration(
                    MezzoActionColourDuration.empty) else value
                is BinarySwitchSceneAction -> if (value.duration == null) value.changeDuration(
                    BinarySwitchDuration.empty) else value
                is ZWaveToggleSceneAction -> if (value.duration == null) value.changeDuration(
                    ToggleDuration.empty) else value
                is MultilevelSwitchSceneAction -> if (value.duration == null) value.changeDuration(
                    MezzoMultilevelDuration.empty) else value
                is ColorSwitchSceneAction -> if (value.duration == null) value.changeDuration(
                    MezzoActionColourDuration.empty) else value
                is DoorLockSceneAction -> if (value.duration == null) value.changeDuration(
                    DoorLockDuration.empty) else value
                is VirtualSwitchSceneAction -> if (value.duration == null && (value.value == VirtualSwitchValue.TOGGLE)) value.changeDuration(
                    VirtualSwitchDuration.getEmpty(VirtualSwitchValue.TOGGLE)) else if (value.duration == null && (value.value != VirtualSwitchValue.TOGGLE)) value.changeDuration(
                    VirtualSwitchDuration.getEmpty(VirtualSwitchValue.OFF)) else value
            }
            // Runs after the assignment so that duration, read inside renderDuration, sees the
            // value just stored, which the branches above have made non-null.
            renderDuration()
        }

    /**
     * The assertion holds once sceneAction has been set, because its setter never stores an action
     * whose duration is null.
     */
    internal var duration: MezzoDuration
        get() = sceneAction.duration!!
        set(value) {
            // A local copy is needed so the when below can smart-cast; sceneAction is a var with a
            // custom getter, which Kotlin will not smart-cast.
            val action = sceneAction
            // Each branch casts the new value to MezzoDelayDuration, so passing any other
            // MezzoDuration throws ClassCastException. The current duration's changeTime receives
            // that value, and the resulting action goes back through the sceneAction setter, which
            // renders it. Like the sceneAction setter, this when has no else and must list every
            // DurationAction subtype.
            sceneAction = when (action) {
                is MezzoLightColourSceneAction -> action.changeDuration(
                    action.duration!!.changeTime(value as MezzoDelayDuration))
                is MezzoLightsSceneAction -> action.changeDuration(
                    action.duration!!.changeTime(value as MezzoDelayDuration))
                is RoomGroupColorControlSceneAction -> action.changeDuration(
                    action.duration!!.changeTime(value as MezzoDelayDuration))
                is BinarySwitchSceneAction -> action.changeDuration(
                    action.duration!!
                        .changeTime(value as MezzoDelayDuration))
                is ZWaveToggleSceneAction -> action.changeDuration(
                    action.duration!!.changeTime(value as MezzoDelayDuration))
                is MultilevelSwitchSceneAction -> action.changeDuration(
                    action.duration!!.changeTime(
                        value as MezzoDelayDuration))
                is ColorSwitchSceneAction -> action.changeDuration(action.duration!!.changeTime(
                    value as MezzoDelayDuration))
                is DoorLockSceneAction -> action.changeDuration(
                    action.duration!!.changeTime(value as MezzoDelayDuration))
                is VirtualSwitchSceneAction -> action.changeDuration(action.duration!!
                    .changeTime(value as MezzoDelayDuration))
            }
        }

    /**
     * Called from the sceneAction setter, so it runs on every assignment of args, sceneAction or
     * duration.
     */
    internal fun renderDuration() {
        // The render call is wrapped in a Completable subscribed on mainThread, so the view is
        // updated on that scheduler. If viewState is null, nothing is rendered. Any error is
        // thrown again from onError rather than handled here.
        completable {
            viewState?.render(duration)
        }.subscribeOn(mainThread).autoSubscribe(onError = {
            throw it
        })
    }

    /**
     * Converts the current duration with toTimeBundle to prefill the dialog; nothing is shown when
     * viewState is null, and args must already be set.
     */
    internal fun showDurationDialog() {
        viewState?.showDurationDialog(duration.toTimeBundle())
    }
}
