/*
 * Renders each MezzoTimeRecommendationsUiState onto the view binding as the flow emits; only two
 * tips are driven by the state.
 */
package com.fenletor.android.mezzo.mvi.view.activities

import com.fenletor.android.mezzo.databinding.ActivityMezzoTimeRecommendationsBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.mvi.MezzoTimeRecommendationsUiState
import kotlinx.coroutines.flow.FlowCollector

/** Shows or hides the third and fourth tips as the app config says. */
class TimeRecommendationsCollector(
    private val binding: ActivityMezzoTimeRecommendationsBinding
) : FlowCollector<MezzoTimeRecommendationsUiState> {
    override suspend fun emit(value: MezzoTimeRecommendationsUiState) {
        // Both tips are set on every emission, so a state equal to the last one just applies the
        // same view state again.
        binding.thirdTip.setViewState(value.thirdTipState)
        binding.fourthTip.setViewState(value.fourthTipState)
    }
}
