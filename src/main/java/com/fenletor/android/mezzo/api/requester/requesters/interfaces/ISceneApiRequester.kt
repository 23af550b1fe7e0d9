/*
 * Declares synchronous calls for listing, creating and deleting web scene actions, and for saving,
 * activating and deleting scenes, each returning a parsed JSON response.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.request.scene.PutSceneRequest
import com.fenletor.android.mezzo.api.request.scene.SetSceneActivationStatusRequest
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.scene.SceneJsonResponse
import com.fenletor.android.mezzo.api.response.json.scene.WebActionsJsonResponse
import com.fenletor.android.mezzo.scenes.element.WebSceneAction

interface ISceneApiRequester {

    fun getWebActions(): WebActionsJsonResponse

    fun createWebActions(webActions: List<WebSceneAction>): WebActionsJsonResponse
    /**
     * The numbers of the actions to delete arrive as one string rather than a list, so callers
     * build that string themselves.
     */
    fun deleteWebActions(webActionsNumbers: String): BaseJsonResponse

    fun putScene(request: PutSceneRequest): BaseJsonResponse

    fun setSceneActivationStatus(request: SetSceneActivationStatusRequest): SceneJsonResponse

    /**
     * Callers that omit type send NUMBER_TYPE along with the number.
     */
    fun deleteScene(number: Long, type : String = NUMBER_TYPE): BaseJsonResponse

    companion object {
        const val NUMBER_TYPE = "number"
    }
}
