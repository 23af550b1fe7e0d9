package com.fenletor.android.mezzo.scenes.element.data

/**
 * The "data" object of an action in the scene JSON.
 */
interface ActionData
