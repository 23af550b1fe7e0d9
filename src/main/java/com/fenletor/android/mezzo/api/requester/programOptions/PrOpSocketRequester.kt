/*
 * Writes and reads hub program options through MezzoProgramOptions, with each call wrapped by the
 * base requester's makeRequest, while group options are read through a ProgramOptionsEndpoint via
 * makeEndpointRequest. In the makeRequest calls, contextFunc runs the raw calls against the handle
 * the base class passes in, convert turns the raw result into a response or throws, and an
 * activity type labels the call. Within a multi-option write, every write is made before the
 * booleans are combined, so a failing write does not stop the later ones. The single endpoint
 * field serves both getEndpoint and group option reads.
 */
package com.fenletor.android.mezzo.api.requester.programOptions

import android.os.SystemClock
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.exception.ProgramOptionSetExceptionFactory
import com.fenletor.android.mezzo.api.request.ChangeRouterModeRequest
import com.fenletor.android.mezzo.api.request.MezzoWiFiSettingsRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.api.response.MezzoWifiSettingsResponse
import com.fenletor.android.mezzo.api.response.ProgramOptionNewResponse
import com.fenletor.android.mezzo.api.response.RouterModeResponse
import com.fenletor.android.mezzo.api.response.StringResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.mvp.model.menu.ExternalAntennaMode
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionParser
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo.programOptions.data.dataSource.remote.ProgramOptionsApi
import com.fenletor.mezzo.programOptions.domain.model.MezzoError
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo_core.MezzoProgramOptions
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.ProgramOptionsEndpoint

/**
 * Implements IPoSocketRequester and ProgramOptionsApi on top of BaseRequester; groupPoParser is
 * used only for group reads and stringProvider only for error and description texts.
 */
class PrOpSocketRequester(
    private val groupPoParser: GroupProgramOptionParser,
    private val stringProvider: StringProvider
) : BaseRequester(), IPoSocketRequester, ProgramOptionsApi, ILoggable {

    /**
     * One endpoint instance lives as long as the requester; getEndpoint hands it to the base class
     * and getGroupPo calls it directly, so both use the same object.
     */
    private val endpoint = ProgramOptionsEndpoint()

    override fun getEndpoint(): Endpoint = endpoint

    /**
     * Writes request.password to option 1317 and the router mode's string form to option 1320,
     * then returns a response echoing the password.
     */
    override fun setMezzoWifiSettings(request: MezzoWiFiSettingsRequest): MezzoWifiSettingsResponse {
        // Both writes run before the && is taken, so option 1320 is written even when the 1317
        // write fails; the combined flag is false if either write returned false.
        return makeRequest(
                contextFunc = {
                    val success1 = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = 1317,
                            value = request.password
                    )

                    val success2 = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = 1320,
                            value = request.routerMode.toString()
                    )

                    success1 && success2
                },
                convert = { success ->
                    if (!success) {
                        // A false flag becomes a CommandFailedException with a fixed message that
                        // does not say which of the two writes failed.
                        throw CommandFailedException("Set mezzo wifi settings error")
                    } else {
                        MezzoWifiSettingsResponse(request.password)
                    }
                },
                activity = UserActivityType.MEZZO_SET_MEZZO_WIFI_SETTINGS
        )
    }

    /**
     * For modes 0 and 3 only option 1320 is written, while any other mode first writes ssid to
     * 1318, pass to 1319 and protection to 1334.
     */
    override fun setRouterSettings(request: ChangeRouterModeRequest): RouterModeResponse {
        return makeRequest(
                contextFunc = {
                    val success1: Boolean
                    val success2: Boolean
                    val success3: Boolean

                    // Modes 0 and 3 only need the mode itself
                    if (request.routerMode == 0 || request.routerMode == 3) {
                        // Setting the three flags to true makes the final result depend only on
                        // the mode write, e.g. routerMode 3 with a failing 1320 write yields
                        // false.
                        success1 = true
                        success2 = true
                        success3 = true
                    } else {
                        success1 = MezzoProgramOptions.setProgramOption(
                                mezzoHandle = it,
                                poNumber = 1318,
                                value = request.ssid
                        )

                        success2 = MezzoProgramOptions.setProgramOption(
                                mezzoHandle = it,
                                poNumber = 1319,
                                value = request.pass
                        )

                        success3 = MezzoProgramOptions.setProgramOption(
                                mezzoHandle = it,
                                poNumber = 1334,
                                value = request.protection.toString()
                        )
                    }

                    val success4 = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = 1320,
                            value = request.routerMode.toString()
                    )

                    success1 && success2 && success3 && success4
                },
                convert = { success ->
                    if (!success) {
                        // The failure message is looked up through stringProvider only when the
                        // combined flag is false.
                        throw CommandFailedException(stringProvider.getString(R.string.wizard_step_home_wifi_set_router_error))
                    } else {
                        // The response echoes the request values, including ssid and pass for
                        // modes 0 and 3 even though those were not written.
                        RouterModeResponse(request.ssid, request.pass, request.protection, request.routerMode)
                    }
                },
                activity = UserActivityType.MEZZO_SET_ROUTER_SETTINGS
        )
    }

    /**
     * Writes ssid and password to 1318 and 1319, plus the code of
     * ExternalAntennaMode.LOCAL_AUTO_BAND as a string to 1339; unlike setRouterSettings it writes
     * nothing to 1320.
     */
    override fun setRouterSettingsForNCGen2(ssid: String, password: String): BaseNotEventResponse {
        return makeRequest(
                contextFunc = {
                    val success1 = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = 1318,
                            value = ssid
                    )

                    val success2 = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = 1319,
                            value = password
                    )

                    val success3 = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = 1339,
                            value = ExternalAntennaMode.LOCAL_AUTO_BAND.code.toString()
                    )

                    success1 && success2 && success3
                },
                convert = { success ->
                    if (!success) {
                        throw CommandFailedException(stringProvider.getString(R.string.wizard_step_home_wifi_set_router_error))
                    } else {
                        // Success carries no data, so an empty BaseNotEventResponse is returned.
                        BaseNotEventResponse()
                    }
                },
                activity = UserActivityType.MEZZO_SET_ROUTER_SETTINGS
        )
    }

    /**
     * Reads a single option, passing needRetries to getProgramOption as msFlag.
     */
    override fun <T> getPo(po: ProgramOption<T>, needRetries: Boolean): ProgramOptionNewResponse<T> {
        return makeRequest(
                contextFunc = {
                    MezzoProgramOptions.getProgramOption(
                            mezzoHandle = it,
                            poNumber = po.poNumber,
                            msFlag = needRetries
                    )
                },
                convert = {
                    if (it.result < 0) {
                        // Only negative results fail here; a result of zero or more is accepted,
                        // and a null msg becomes an empty string value.
                        log("error is:${it.result}")
                        // The negative result code is passed on together with a message built from
                        // the option's description resource.
                        throw CommandFailedException(
                                "Failed to get the ${stringProvider.getString(po.activityDescriptionRes)}",
                                it.result
                        )
                    }

                    log("value is: ${it.msg}")

                    ProgramOptionNewResponse(
                            po = po,
                            value = it.msg.orEmpty()
                    )
                },
                activity = UserActivityType.ProgramOption.createGetActivity(
                        descriptionRes = po.activityDescriptionRes
                )
        )
    }

    /**
     * Converts value to the hub's string form once, writes it, and times the write so a failure
     * can report how long it took.
     */
    override fun <T> setPo(
            po: ProgramOption<T>,
            value: T,
            forceDirect: Boolean,
            isSynchronized: Boolean
    ): ProgramOptionNewResponse<T> {
        // msg is computed outside makeRequest so the write, the success response and the
        // error-handler response all carry the same converted string.
        val msg = po.toHubValue(value)
        // forceDirect and isSynchronized are only forwarded to makeRequest; this method gives them
        // no meaning of its own.
        return makeRequest(
                contextFunc = {
                    val time = SystemClock.elapsedRealtime()
                    val result = MezzoProgramOptions.setProgramOption(
                            mezzoHandle = it,
                            poNumber = po.poNumber,
                            value = msg
                    )
                    SetPoResult(result, SystemClock.elapsedRealtime() - time)
                },
                convert = {
                    if (it.isSet) {
                        ProgramOptionNewResponse(
                                po = po,
                                value = msg
                        )
                    } else {
                        // elapsedMillis is the elapsedRealtime difference around the single set
                        // call, e.g. a start of 5000 and an end of 5350 gives 350, which is handed
                        // to the factory together with the message.
                        throw ProgramOptionSetExceptionFactory.create(
                                elapsedMillis = it.elapsedMillis,
                                msg = "Failed to set the ${stringProvider.getString(po.activityDescriptionRes)}"
                        )
                    }
                },
                errorHandler = {
                    ProgramOptionNewResponse(
                            po = po,
                            value = msg
                    ).apply {
                        // When makeRequest calls errorHandler, the result is a normal response
                        // that carries the attempted value with the error's raw code and message
                        // attached, rather than a thrown exception.
                        errorCode = it.codeRaw
                        errorMessage = it.message
                    }
                },
                onFinish = {},
                isForceDirect = forceDirect,
                activity = UserActivityType.ProgramOption.createSetActivity(
                        descriptionRes = po.activityDescriptionRes
                ),
                isSynchronized = isSynchronized
        )
    }

    /**
     * Reads a group option through the endpoint, decodes its bytes as UTF-8 and hands the text to
     * groupPoParser for po.
     */
    override fun getGroupPo(
            po: GroupProgramOptionsEnum,
            needRetries: Boolean
    ): GroupProgramOptionResponse {
        // A null msg is replaced by an empty byte array, so the parser receives an empty string
        // rather than null.
        return makeEndpointRequest(
                body = {
                    val response = groupPoParser.parseHubResponse(
                            groupProgramOption = po,
                            str = String(endpoint.getGroupPo(po.po, needRetries).msg ?: ByteArray(0), Charsets.UTF_8)
                    )
                    GroupProgramOptionResponse(po, response)
                },
                errorHandler = {
                    BaseRequester.throwError(it.codeRaw, "Error occurred while getting group po: $po")
                },
                activity = UserActivityType.GroupProgramOption.createGetActivity(po.po)
        )
    }

    /**
     * Reads the MezzoErrors option with msFlag true and splits its text into MezzoError values,
     * e.g. text "0A1B" gives chunks "0A" and "1B", and an odd length leaves a one-character last
     * chunk.
     */
    override suspend fun getMezzoErrors(): List<MezzoError> {
        val response = makeRequest(
                contextFunc = {
                    MezzoProgramOptions.getProgramOption(
                            mezzoHandle = it,
                            poNumber = ProgramOption.MezzoErrors.poNumber,
                            msFlag = true
                    )
                },
                convert = {
                    if (it.result <= 0) {
                        // Unlike getPo, a result of zero is also treated as failure here; both
                        // zero and negative results go to throwError with that code.
                        BaseRequester.throwError(it.result, "Unable to get program option")
                    }

                    StringResponse(
                            text = it.msg,
                            error = it.result
                    )
                },
                activity = UserActivityType.ProgramOption.createGetActivity(
                        descriptionRes = ProgramOption.MezzoErrors.activityDescriptionRes
                )
        )

        // Each error is encoded as two characters
        return response.text
                .chunked(2)
                .map { MezzoError(it) }
    }

    /**
     * Pairs the write outcome with its duration so convert can pass the time to
     * ProgramOptionSetExceptionFactory on failure.
     */
    private data class SetPoResult(
            val isSet: Boolean,
            val elapsedMillis: Long
    )
}
