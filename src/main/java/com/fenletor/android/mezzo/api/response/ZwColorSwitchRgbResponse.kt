package com.fenletor.android.mezzo.api.response

import com.fenletor.mezzo_core.endpoint.zwave.ZwaveEndpoint

/** The red, green and blue levels of a Z-Wave colour switch. */
class ZwColorSwitchRgbResponse : BaseResponse() {
    lateinit var rgbResponse: ZwaveEndpoint.Rgb

    override fun getCode(): Int = 17
}
