/*
 * Wraps a ZWaveColors value parsed from the JSON key colors.
 */
package com.fenletor.android.mezzo.api.response.json

import com.fenletor.android.mezzo.api.model.ZWaveColors

class GetZWaveColorsJsonResponse(
        val colors: ZWaveColors
) : BaseJsonResponse()
