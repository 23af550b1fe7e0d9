/*
 * Holds the action being edited and pushes each change to the view. Each edit replaces the stored
 * action with the result of the change call and then re-renders.
 */
package com.fenletor.android.mezzo.scenes.screens.create.action

import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.scenes.element.DelayAction
import com.fenletor.android.mezzo.scenes.element.DurationAction
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.mainThread

class CreateActionPresenter : BaseMvpPresenter<CreateActionView>() {

    /**
     * Must be set before any method here runs, since every method reads it.
     */
    internal lateinit var action: HealthySceneAction

    internal fun renderActionChanges() {
        // Rendering runs on the main thread, does nothing if no view is attached, and rethrows any
        // error.
        completable {
            viewState?.renderActionChanges(action as SceneAction)
        }.subscribeOn(mainThread)
            .autoSubscribe(onError = { throw it })
    }

    /**
     * Remove duration.
     */
    internal fun removeDuration() {
        (action as? DurationAction<*>)?.let {
            // Only actions that are a DurationAction are changed, and other actions leave both
            // state and view untouched.
            action = it.changeDuration(null) as HealthySceneAction
            renderActionChanges()
        }
    }

    /**
     * Change delay.
     *
     * @param delay [MezzoDelay] delay
     */
    internal fun changeDelay(delay: MezzoDelay?) {
        (action as? DelayAction)?.let {
            // Passing null hands a null delay to changeDelay, and non-DelayAction actions are
            // ignored.
            action = it.changeDelay(delay) as HealthySceneAction
            renderActionChanges()
        }
    }
}
