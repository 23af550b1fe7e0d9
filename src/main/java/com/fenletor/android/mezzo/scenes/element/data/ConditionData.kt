package com.fenletor.android.mezzo.scenes.element.data

/**
 * The "data" object of a condition in the scene JSON.
 */
interface ConditionData
