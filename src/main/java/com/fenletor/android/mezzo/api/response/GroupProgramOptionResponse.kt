/*
 * Pairs a group program option with the parsed reply read for it, under code 98.
 */
package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo.grouppoparser.responses.GetGroupProgramOptionResponse

/**
 * Being a data class, its equality, hashing and toString come from po and response.
 */
data class GroupProgramOptionResponse(val po: GroupProgramOptionsEnum,
                                      val response: GetGroupProgramOptionResponse)
    : BaseResponse(), ILoggable {
    override fun getCode(): Int = 98
}
