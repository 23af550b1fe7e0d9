/*
 * Carries a status that may be null, typed by a nested enum whose companion turns spec strings
 * back into constants.
 */
package com.fenletor.android.mezzo.api.response.json

import com.fenletor.android.mezzo.api.utils.Deserializer

class UnitHealthResponse (val status : ResponseStatus?) : BaseJsonResponse() {

    enum class ResponseStatus(val spec : String){
        OK("ok"),
        INVALID_YEAR("invalid_year");

        companion object : Deserializer<ResponseStatus>{
            /**
             * Matches spec exactly and case-sensitively: "ok" gives OK, "invalid_year" gives
             * INVALID_YEAR, and "OK" throws IllegalArgumentException.
             */
            override fun getBySpec(spec: String): ResponseStatus {
                return when(spec){
                    OK.spec -> OK
                    INVALID_YEAR.spec -> INVALID_YEAR
                    else -> throw IllegalArgumentException("Invalid input string data: $spec")
                }
            }
        }
    }
}
