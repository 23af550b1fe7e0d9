package com.fenletor.android.mezzo.api.request.scene

/** A scene as the cloud keeps it: its conditions and actions in their JSON form. */
data class PutSceneRequest(val number: Int, val name: String, val conditions: List<String>, val actions: List<String>)

data class SetSceneActivationStatusRequest(
    val name: String,
    val number: Int,
    val isUserTriggerable: Boolean,
    val isActivated: Boolean,
)
