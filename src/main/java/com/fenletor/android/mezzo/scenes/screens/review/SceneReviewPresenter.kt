/*
 * Presenter for reviewing a scene before it is saved. It holds the current SceneBuilder, gives the
 * view list adapters whose callbacks replace that builder with edited copies, and sends the final
 * builder to the ISceneRequester. Assigning sceneBuilder re-renders the view, so each edit made
 * through an adapter is redrawn, while saveName writes the backing field and skips the render.
 * Saving or updating blocks the view's buttons and runs the request through Rx. The request then
 * either finishes the activity or unblocks the buttons and reports the error.
 */
package com.fenletor.android.mezzo.scenes.screens.review

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.exception.MezzoException
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.scenes.element.AnotherSceneCondition
import com.fenletor.android.mezzo.scenes.element.BrokenSceneAction
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.UnsupportedSceneCondition
import com.fenletor.android.mezzo.scenes.element.UserTriggerSceneCondition
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ChangeActionFlow
import com.fenletor.android.mezzo.scenes.model.ChangeConditionFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.ui.adapter.ReviewEditActionAdapter
import com.fenletor.android.mezzo.scenes.ui.adapter.ReviewEditConditionAdapter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completableOn
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread

import io.reactivex.rxjava3.core.Completable

class SceneReviewPresenter(
    private val requester: ISceneRequester
) : BaseMvpPresenter<SceneReviewView>(), ILoggable {

    /**
     * Null until sceneBuilder is first assigned, so reading sceneBuilder before then throws from
     * the !! in its getter.
     */
    private var _sceneBuilder: SceneBuilder? = null
    var sceneBuilder: SceneBuilder
        get() = _sceneBuilder!!
        set(value) {
            _sceneBuilder = value
            // Each replacement of the builder triggers a render, which is how adapter edits reach
            // the screen.
            justRender()
        }

    private fun justRender() {
        // The render goes through autoSubscribe, so a failure while rendering is only logged.
        autoSubscribe(completableOn(mainThread) {
            viewState?.render(sceneBuilder)
        }, onError = {
            log("Could not render SceneReview", it)
        })
    }

    fun saveName(name: String) {
        // This writes the backing field directly, so the new name is kept without a re-render; if
        // no builder has been set yet, it stays null.
        _sceneBuilder = _sceneBuilder?.copy(name = name)
    }

    /**
     * The adapter gets the condition list as it is now, while the callbacks below read the
     * presenter's current builder each time they fire. The callbacks handle an operand change, an
     * edit and a delete, in that order.
     */
    fun getConditionAdapter(context: Context) = ReviewEditConditionAdapter(
        context,
        sceneBuilder.conditions,
        { condition, operand ->
            sceneBuilder = sceneBuilder.copy(
                conditions = sceneBuilder.getChangedConditions(condition, operand),
                isChanged = true
            )
        },
        { condition ->
            viewState.saveName()
            // The edit builder carries a ChangeConditionFlow and isChanged, and it is handed to
            // the next screen rather than stored here.
            val conditionFlow = ChangeConditionFlow(condition)
            val newSceneBuilder = sceneBuilder.copy(
                conditionFlow = conditionFlow,
                isChanged = true)
            // Each condition subtype opens its own screen, and broken or unsupported conditions go
            // back to choosing a type with their operand kept. Any other subtype does nothing.
            when (condition) {
                is StatefulSceneCondition -> viewState?.moveToDeviceCondition(condition, newSceneBuilder)
                is UserTriggerSceneCondition -> viewState?.moveToUserTriggerCondition(condition.operand, newSceneBuilder)
                is AnotherSceneCondition -> viewState?.moveToAnotherSceneCondition(condition, newSceneBuilder)
                is BrokenSceneCondition -> viewState?.moveToConditionType(condition.operand, newSceneBuilder)
                is UnsupportedSceneCondition -> viewState?.moveToConditionType(condition.operand, newSceneBuilder)
            }
        },
        { condition ->
            val newConditions = sceneBuilder.conditions.minus(condition)
            // Deleting the only remaining condition throws instead of leaving a scene with no
            // condition.
            if (newConditions.isEmpty()) throw IllegalStateException("Condition list cannot be empty")
            val firstElement = newConditions.first()
            // Example: removing A from [A, B] leaves [B], and if B's operand is not FIRST, B, its
            // FIRST-operand copy and [B] go to SceneBuilder.getChangedElements, so the new head of
            // the list is the one passed in with Operand.FIRST.
            val fixedConditions: List<SceneCondition> =
                if (firstElement.operand != Operand.FIRST) {
                    SceneBuilder.getChangedElements(
                        firstElement,
                        firstElement.changeOperandTo(Operand.FIRST),
                        newConditions
                    )
                } else {
                    newConditions
                }
            sceneBuilder = sceneBuilder.copy(
                conditions = fixedConditions,
                isChanged = true
            )
        }
    )

    /**
     * The action adapter has two callbacks: one for editing an action and one for deleting it.
     */
    fun getActionAdapter(context: Context) = ReviewEditActionAdapter(
        context,
        sceneBuilder.actions,
        { action ->
            viewState.saveName()
            val newSceneBuilder = sceneBuilder.copy(
                actionFlow = ChangeActionFlow(action),
                isChanged = true
            )
            // Only healthy and broken actions can be edited, and any other action type throws.
            when (action) {
                is HealthySceneAction -> viewState?.moveToAction(action, newSceneBuilder)
                is BrokenSceneAction -> viewState?.moveToActionType(newSceneBuilder)
                else -> throw IllegalArgumentException("Received unexpected action $action")
            }
        },
        { action ->
            sceneBuilder = sceneBuilder.copy(
                actions = sceneBuilder.actions - action,
                isChanged = true
            )
        }
    )

    fun saveScene(sceneBuilder: SceneBuilder) {
        finishSceneCreation {
            // scenes with web actions are created by a separate request
            if (sceneBuilder.actions.any { it is WebSceneAction }) {
                // A single WebSceneAction is enough to send the whole builder through
                // createSceneWithWebActions.
                requester.createSceneWithWebActions(sceneBuilder)
            } else {
                requester.createScene(sceneBuilder)
            }
        }
    }

    fun updateScene(sceneBuilder: SceneBuilder) {
        finishSceneCreation {
            requester.updateScene(sceneBuilder)
        }
    }

    private fun finishSceneCreation(block: () -> Unit) {
        viewState.blockAllButtons()
        // fromCallable turns any exception thrown by the request into onError.
        val completable = Completable.fromCallable { block() }
        autoSubscribe(completable.switchThread(ioThread, mainThread),
            onComplete = { viewState.finishActivity() },
            onError = {
                log("Create scene error", it)
                viewState.unblockAllButtons(sceneBuilder)
                if (it is MezzoException) {
                    // Codes -3015 and -3002 share one message, -3004 has its own, and other codes
                    // get a generic one. Errors that are not MezzoException are logged and unblock
                    // the buttons but show no snackbar.
                    if (isSceneTooBig(it) || isTooManyConditionsOrActions(it)) {
                        viewState.showSnackBar(R.string.new_scene_condition_scene_too_big_for_saving)
                    } else if (isTooManyScenes(it)) {
                        viewState.showSnackBar(R.string.scene_messages_max_scenes)
                    } else {
                        viewState.showSnackBar(R.string.unknown_error_2)
                    }
                }
            }
        )
    }

    private fun isSceneTooBig(exception: MezzoException) = exception.errorCode == -3015

    private fun isTooManyScenes(exception: MezzoException) = exception.errorCode == -3004

    private fun isTooManyConditionsOrActions(exception: MezzoException) = exception.errorCode == -3002

}
