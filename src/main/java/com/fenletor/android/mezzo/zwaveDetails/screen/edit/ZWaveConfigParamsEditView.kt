/*
 * The edit screen's Moxy view. The presenter renders the parameter state through it and reports
 * the outcome of reading or writing as one-off texts.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.edit

import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ZWaveConfigParamsEditView : MvpView {

    /** Only the newest parameter state is replayed to a re-attached view. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderViewModel(viewModel: ConfigParamModel)

    /**
     * Shown once: a view that attaches afterwards does not receive it again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun operationSuccess(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun operationFailed(text: String)
}
