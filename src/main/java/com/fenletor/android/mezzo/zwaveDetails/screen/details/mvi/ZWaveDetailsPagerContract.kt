/*
 * Defines the pager's tabs, its state and its only action. The state starts on INFO.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.details.mvi

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** The pages of the Z-Wave details screen, in their order. */
enum class ZWaveDetailsTab(@StringRes val labelRes: Int) {
    /**
     * The declaration order is the page order, and labelRes is each tab's title string.
     */
    INFO(R.string.zw_details_tab_info),
    PARAMETERS(R.string.zw_details_tab_parameters)
}

data class ZWaveDetailsPagerState(val selectedTab: ZWaveDetailsTab = ZWaveDetailsTab.INFO)

sealed class ZWaveDetailsPagerAction {
    data class SelectTab(val tab: ZWaveDetailsTab) : ZWaveDetailsPagerAction()
}
