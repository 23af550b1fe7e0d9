package com.fenletor.android.mezzo.scenes.screens.multilevel.delegates.interfaces

import androidx.annotation.StringRes
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData

/**
 * A sensor type read in several scales, one page each: the value (in the first scale) and the
 * comparison are shared by the pages.
 */
interface IMultilevelAdapterDelegate {
    var value: Double
    var isGreater: Boolean

    fun getAdapter(activity: SceneActivity): FragmentStateAdapter

    @StringRes
    fun getTabStringResource(position: Int): Int

    /**
     * The reading in the scale of the page at position.
     */
    fun getData(position: Int): MezzoMultilevelData
}
