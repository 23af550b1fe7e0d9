package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.model.ActionModel

/**
 * One action of a scene: its texts and the model that is sent to the hub.
 */
interface SceneAction : Parcelable {
    val model: ActionModel

    fun getPreview(context: Context): String = getDescription(context)

    fun getDescription(context: Context): String
}
