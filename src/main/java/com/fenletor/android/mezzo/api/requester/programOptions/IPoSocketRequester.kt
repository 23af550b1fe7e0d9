/*
 * Declares a non-suspending contract for reading single and grouped program options, writing typed
 * program option values, and sending router-mode and Wi-Fi settings, each call returning its own
 * response type.
 */
package com.fenletor.android.mezzo.api.requester.programOptions

import com.fenletor.android.mezzo.api.request.ChangeRouterModeRequest
import com.fenletor.android.mezzo.api.request.MezzoWiFiSettingsRequest
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.api.response.MezzoWifiSettingsResponse
import com.fenletor.android.mezzo.api.response.ProgramOptionNewResponse
import com.fenletor.android.mezzo.api.response.RouterModeResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum

interface IPoSocketRequester {
    /**
     * Get program option
     *
     * po - Program option object
     * needRetries - retry reading the PO value if it failed
     */
    fun <T> getPo(
        po: ProgramOption<T>,
        needRetries: Boolean = true,
    ): ProgramOptionNewResponse<T>

    /**
     * Group counterpart of getPo: takes a GroupProgramOptionsEnum instead of a typed ProgramOption
     * and returns an untyped group response, with needRetries again defaulting to true.
     */
    fun getGroupPo(
        po: GroupProgramOptionsEnum,
        needRetries: Boolean = true,
    ): GroupProgramOptionResponse

    /**
     * T ties the value to the option's type, so a mismatched value does not compile; callers
     * passing only po and value get forceDirect false and isSynchronized true.
     */
    fun <T> setPo(
        po: ProgramOption<T>, value: T,
        forceDirect: Boolean = false, isSynchronized: Boolean = true
    ): ProgramOptionNewResponse<T>

    fun setRouterSettings(request: ChangeRouterModeRequest): RouterModeResponse

    /**
     * Unlike the other settings calls, this takes the SSID and password as raw strings and returns
     * a BaseNotEventResponse.
     */
    fun setRouterSettingsForNCGen2(ssid: String, password: String): BaseNotEventResponse

    fun setMezzoWifiSettings(request: MezzoWiFiSettingsRequest): MezzoWifiSettingsResponse
}
