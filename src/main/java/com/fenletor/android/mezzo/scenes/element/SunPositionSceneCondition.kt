package com.fenletor.android.mezzo.scenes.element

/**
 * A condition on sunrise or sunset.
 */
interface SunPositionSceneCondition : TimeCondition
