package com.fenletor.android.mezzo.feature.appConfig

import android.view.View
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/**
 * VISIBLE shows the view enabled, DISABLED shows it greyed out and not clickable, INVISIBLE
 * removes it from the layout.
 */
fun View.setViewState(state: ViewState) {
    visibility = if (state == ViewState.INVISIBLE) View.GONE else View.VISIBLE
    isEnabled = state == ViewState.VISIBLE
    alpha = if (state == ViewState.DISABLED) 0.5f else 1f
}
