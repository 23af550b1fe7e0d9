/*
 * Carries scenes in their new order; each position comes from its list index.
 */
package com.fenletor.android.mezzo.scenes.sorting

import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene

class SetScenePositionsEvent(val scenes: List<SortedScene>)
