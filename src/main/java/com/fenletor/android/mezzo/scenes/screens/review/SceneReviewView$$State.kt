/*
 * Stands between the scene review presenter and its views. Each SceneReviewView call is wrapped in
 * a command object, offered to the command queue, and then forwarded to every attached view. The
 * command's strategy decides what the queue keeps, and kept commands are replayed when a view
 * attaches later. Only render is kept, under AddToEndSingleStrategy; every other call uses
 * SkipStrategy and reaches only the views attached at the moment of the call. Each public method
 * follows the same order: beforeApply, an early exit when no view is attached, delivery, then
 * afterApply.
 */
package com.fenletor.android.mezzo.scenes.screens.review

import com.fenletor.android.mezzo.scenes.element.AnotherSceneCondition
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The view state of SceneReviewView as Moxy's processor writes it: each call is recorded with its
 * strategy and passed on to the attached views.
 */
class `SceneReviewView$$State` : MvpViewState<SceneReviewView>(), SceneReviewView {

	/**
	 * Each new render replaces any render already queued, so a view that attaches later receives
	 * only the latest scene rather than every earlier one.
	 */
	override fun render(sceneBuilder: SceneBuilder) {
		RenderCommand(sceneBuilder).let {
			// The command is recorded before the views are checked, so a render made while no view
			// is attached is still kept for later.
			viewCommands.beforeApply(it)
			// Because let is inline, this return leaves render itself, so afterApply is skipped
			// whenever no view is attached.
			if (hasNotView()) return
			views.forEach { view ->
				view.render(sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	/**
	 * Holds the scene to hand to views that attach later. The tag "render" is what the strategy
	 * matches to drop an older render.
	 */
	inner class RenderCommand internal constructor(val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("render", AddToEndSingleStrategy::class.java) {
		/**
		 * The queue calls this when it replays the kept render to a newly attached view.
		 */
		override fun apply(view: SceneReviewView) {
			view.render(sceneBuilder)
		}
	}

	/**
	 * Under SkipStrategy nothing is queued, so a saveName made while no view is attached is lost.
	 */
	override fun saveName() {
		SaveNameCommand().let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.saveName()
			}
			viewCommands.afterApply(it)
		}
	}

	inner class SaveNameCommand internal constructor() :
		ViewCommand<SceneReviewView>("saveName", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.saveName()
		}
	}

	/**
	 * Moves, like every other skipped call, are never replayed to a view that attaches after the
	 * call; the sceneBuilder goes to the views together with the target.
	 */
	override fun moveToDeviceCondition(condition: StatefulSceneCondition, sceneBuilder: SceneBuilder) {
		MoveToDeviceConditionCommand(condition, sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToDeviceCondition(condition, sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	/**
	 * Commands of skipped calls are offered to the queue but not kept by it, so their fields
	 * matter only to apply.
	 */
	inner class MoveToDeviceConditionCommand internal constructor(val condition: StatefulSceneCondition, val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("moveToDeviceCondition", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.moveToDeviceCondition(condition, sceneBuilder)
		}
	}

	override fun moveToUserTriggerCondition(operand: Operand, sceneBuilder: SceneBuilder) {
		MoveToUserTriggerConditionCommand(operand, sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToUserTriggerCondition(operand, sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class MoveToUserTriggerConditionCommand internal constructor(val operand: Operand, val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("moveToUserTriggerCondition", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.moveToUserTriggerCondition(operand, sceneBuilder)
		}
	}

	override fun moveToAnotherSceneCondition(condition: AnotherSceneCondition, sceneBuilder: SceneBuilder) {
		MoveToAnotherSceneConditionCommand(condition, sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToAnotherSceneCondition(condition, sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class MoveToAnotherSceneConditionCommand internal constructor(val condition: AnotherSceneCondition, val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("moveToAnotherSceneCondition", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.moveToAnotherSceneCondition(condition, sceneBuilder)
		}
	}

	override fun moveToConditionType(operand: Operand, sceneBuilder: SceneBuilder) {
		MoveToConditionTypeCommand(operand, sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToConditionType(operand, sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class MoveToConditionTypeCommand internal constructor(val operand: Operand, val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("moveToConditionType", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.moveToConditionType(operand, sceneBuilder)
		}
	}

	override fun moveToAction(action: HealthySceneAction, sceneBuilder: SceneBuilder) {
		MoveToActionCommand(action, sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToAction(action, sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class MoveToActionCommand internal constructor(val action: HealthySceneAction, val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("moveToAction", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.moveToAction(action, sceneBuilder)
		}
	}

	override fun moveToActionType(sceneBuilder: SceneBuilder) {
		MoveToActionTypeCommand(sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToActionType(sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class MoveToActionTypeCommand internal constructor(val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("moveToActionType", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.moveToActionType(sceneBuilder)
		}
	}

	/**
	 * blockAllButtons and unblockAllButtons are both skipped, so a view that attaches between the
	 * two calls gets neither of them.
	 */
	override fun blockAllButtons() {
		BlockAllButtonsCommand().let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.blockAllButtons()
			}
			viewCommands.afterApply(it)
		}
	}

	inner class BlockAllButtonsCommand internal constructor() :
		ViewCommand<SceneReviewView>("blockAllButtons", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.blockAllButtons()
		}
	}

	override fun unblockAllButtons(sceneBuilder: SceneBuilder) {
		UnblockAllButtonsCommand(sceneBuilder).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.unblockAllButtons(sceneBuilder)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class UnblockAllButtonsCommand internal constructor(val sceneBuilder: SceneBuilder) :
		ViewCommand<SceneReviewView>("unblockAllButtons", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.unblockAllButtons(sceneBuilder)
		}
	}

	override fun finishActivity() {
		FinishActivityCommand().let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.finishActivity()
			}
			viewCommands.afterApply(it)
		}
	}

	inner class FinishActivityCommand internal constructor() :
		ViewCommand<SceneReviewView>("finishActivity", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.finishActivity()
		}
	}

	/**
	 * message is a string resource id and is passed through unchanged.
	 */
	override fun showSnackBar(message: Int) {
		ShowSnackBarCommand(message).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showSnackBar(message)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowSnackBarCommand internal constructor(val message: Int) :
		ViewCommand<SceneReviewView>("showSnackBar", SkipStrategy::class.java) {
		override fun apply(view: SceneReviewView) {
			view.showSnackBar(message)
		}
	}
}
