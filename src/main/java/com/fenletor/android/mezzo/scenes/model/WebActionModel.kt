/*
 * Maps stored web action data to a push, e-mail or request action type, chosen by data.type.
 * Building the scene action also needs the type, text and recipients, which are not in the data,
 * so it is a method taking them rather than a property.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType

/**
 * A push, e-mail or web request kept on the cloud; data.number is its number there.
 */
class WebActionModel(
    override val data: WebActionData
) : TypeActionModel(
    when (data.type) {
        /**
         * The when covers all three WebActionFullType values, so a new one stops compilation until
         * it is mapped.
         */
        WebActionFullType.PUSH -> ActionType.PUSH
        WebActionFullType.EMAIL -> ActionType.EMAIL
        WebActionFullType.REQUEST -> ActionType.REQUEST
    }
) {
    // The type, text and users come from the caller, and only data.number is taken from the stored
    // data.
    fun getSceneAction(type: WebActionFullType, text: String, users: List<SharedSceneEntity>): SceneAction =
        WebSceneAction(type, text, users, data.number)
}
