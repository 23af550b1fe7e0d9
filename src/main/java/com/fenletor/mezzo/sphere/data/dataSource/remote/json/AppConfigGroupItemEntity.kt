/*
 * Decodes one JSON object with required code and title strings; a missing key makes decoding fail.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigGroupItemEntity(
    @SerialName("code") val code: String,
    @SerialName("title") val title: String,
)
