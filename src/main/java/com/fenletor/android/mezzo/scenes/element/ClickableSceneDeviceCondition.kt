/*
 * Joins device conditions with those whose state button lists other states.
 */
package com.fenletor.android.mezzo.scenes.element

interface ClickableSceneDeviceCondition : SceneDeviceCondition, ClickableStatefulSceneCondition
