/*
 * Runtime exception that carries a numeric error code with its message and cause; the companion
 * names specific scene limit error codes.
 */
package com.fenletor.android.mezzo.api.requester.exception

data class MezzoException(
    val errorCode: Int,
    override val message: String? = null,
    override val cause: Throwable? = null
) : RuntimeException(message, cause) {

    companion object {
        const val SCENE_TOO_MANY_CONDITIONS_OR_ACTIONS = -3002
        const val SCENE_MAX_SIZE_EXCEEDED_CODE = -3015
        const val TOO_MANY_SCENES_CODE = -3004
    }
}
