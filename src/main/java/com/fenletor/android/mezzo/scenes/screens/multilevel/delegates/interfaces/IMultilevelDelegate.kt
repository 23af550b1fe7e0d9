package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces

import android.view.LayoutInflater
import android.view.View
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData

/**
 * The view of the multilevel sensor screen for one sensor type, and the reading it sets.
 */
interface IMultilevelDelegate {
    val onNextButtonClicked: () -> Unit
    val data: MezzoMultilevelData

    fun createView(inflater: LayoutInflater): View

    fun destroyView()
}
