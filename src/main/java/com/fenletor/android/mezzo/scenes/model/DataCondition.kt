/*
 * Conditions that expose the stored data they were read from.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.data.ConditionData

interface DataCondition {
    val data: ConditionData
}
