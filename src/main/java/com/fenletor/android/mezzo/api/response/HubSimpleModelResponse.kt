package com.fenletor.android.mezzo.api.response

import com.fenletor.mezzo_core.model.RoomGroupBase

/**
 * A room or group as the hub holds it after a change. A refused change leaves [isFailed] set, with
 * the app's message for the hub's code in [errorMessage].
 */
class HubSimpleModelResponse private constructor(
    private val model: RoomGroupBase?,
    val errorMessage: String?
) : BaseResponse() {
    constructor(model: RoomGroupBase) : this(model, null)
    constructor(errorMessage: String) : this(null, errorMessage)

    val isFailed: Boolean get() = model == null

    val hubSimpleModel: RoomGroupBase get() = checkNotNull(model) { errorMessage.orEmpty() }

    override fun isSuccess(): Boolean = !isFailed

    override fun getCode(): Int = 50
}
