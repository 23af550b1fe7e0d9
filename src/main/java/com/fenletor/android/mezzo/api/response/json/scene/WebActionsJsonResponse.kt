package com.fenletor.android.mezzo.api.response.json.scene

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

/** The web actions of the current hub's scenes, as the cloud numbers them. */
class WebActionsJsonResponse(val webActions: List<SingleWebAction> = emptyList()) : BaseJsonResponse() {

    data class SingleWebAction(val number: Int, val sceneNumber: Int?, val webActionType: String, val data: Data)

    data class Data(val text: String?, val users: List<User> = emptyList())

    data class User(val number: Int, val name: String? = null)
}

/** A scene as the cloud keeps it. */
data class Scene(val number: Int, val name: String, val isUserTriggerable: Boolean, val isActivated: Boolean)
