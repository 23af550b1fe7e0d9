/*
 * Stands between the presenter and the edit view. Each call becomes a command tagged with the
 * method name and given the strategy the view interface declares. The command is recorded in the
 * command queue and run on every attached view. Moxy replays the recorded commands to views that
 * attach later.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.edit

import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The view state Moxy's processor generates for ZWaveConfigParamsEditView.
 */
class `ZWaveConfigParamsEditView$$State` : MvpViewState<ZWaveConfigParamsEditView>(), ZWaveConfigParamsEditView {

	override fun renderViewModel(viewModel: ConfigParamModel) {
		// AddToEndSingle keeps only the newest renderViewModel in the queue.
		apply(Command("renderViewModel", AddToEndSingleStrategy::class.java) { it.renderViewModel(viewModel) })
	}

	override fun operationSuccess(text: String) {
		apply(Command("operationSuccess", OneExecutionStateStrategy::class.java) { it.operationSuccess(text) })
	}

	override fun operationFailed(text: String) {
		apply(Command("operationFailed", OneExecutionStateStrategy::class.java) { it.operationFailed(text) })
	}

	private fun apply(command: Command) {
		// Recording comes first, so a command still reaches the queue when no view is attached and
		// the early return below skips running it.
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach { command.apply(it) }
		// After running, the strategy may remove the command. One-execution commands are then not
		// replayed.
		viewCommands.afterApply(command)
	}

	inner class Command internal constructor(
		tag: String,
		strategy: Class<out moxy.viewstate.strategy.StateStrategy>,
		private val block: (ZWaveConfigParamsEditView) -> Unit
	) : ViewCommand<ZWaveConfigParamsEditView>(tag, strategy) {
		override fun apply(view: ZWaveConfigParamsEditView) = block(view)
	}
}
