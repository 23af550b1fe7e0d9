package com.fenletor.android.mezzo.api.requester.scene

import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.ConditionModel
import com.google.gson.annotations.SerializedName

/** One scene as the hub lists it: its info, conditions and actions (read with the scene Gson). */
data class SceneResponseModel(
    val info: Info = Info(),
    val conditions: List<ConditionModel> = emptyList(),
    val actions: List<ActionModel> = emptyList()
) {
    /** A scene the hub lists is valid unless it says otherwise. */
    data class Info(
        val number: Int = 0,
        @SerializedName("name") val title: String = "",
        @SerializedName("active") val showNotification: Boolean = false,
        @SerializedName("valid") val isEnabled: Boolean = true
    )
}
