/*
 * Lets a user inject a hand-entered push message or Z-Wave event packet into the app's normal
 * handlers, and loads the hub list for the screen. On creation it fetches the hubs into the screen
 * state. Each action from the UI runs in its own coroutine on the injected dispatcher. Push
 * actions become a string map keyed by push code and go to FcmPushHandler.handlePush. Z-Wave
 * packets are parsed from hex into a ZWaveBasicSetStatusEvent for the event catcher. Both paths
 * show failures as a ShowToast effect and then send Dissmiss.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.fcm.FcmPushHandler
import com.fenletor.android.mezzo.mvi.mvi.ManualPushInputAction
import com.fenletor.android.mezzo.mvi.mvi.ManualPushInputEffect
import com.fenletor.android.mezzo.mvi.mvi.ManualPushInputState
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo_core.model.zw.event.ZWaveBasicSetStatusEvent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManualPushInputViewModel (
    private val dispatcher: CoroutineDispatcher,
    private val repository: IMezzoRepository,
    private val eventCatcher: ZWaveEventCatcher
) : ViewModel(),
    ILoggable {

    /**
     * Starts with an empty hub list, which stays empty if the init load fails.
     */
    private val _screenState = MutableStateFlow(
        ManualPushInputState(hubList = listOf())
    )

    val screenState: StateFlow<ManualPushInputState> = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so each send suspends until the UI collects it, and
     * receiveAsFlow delivers each effect to only one collector.
     */
    private val _sideEffect = Channel<ManualPushInputEffect>()

    val sideEffect: Flow<ManualPushInputEffect> = _sideEffect.receiveAsFlow()

    init {
        // Runs once per ViewModel instance; a failed load is only logged, and the screen gets no
        // effect.
        viewModelScope.launch(dispatcher) {
            val result = try {
                Result.Success(repository.getHubList())
            } catch (e: Throwable) {
                // Cancellation is rethrown so that clearing the ViewModel stops the coroutine
                // instead of being logged as a fetch error.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            if (result is Result.Success) {
                _screenState.update {
                    it.copy(
                        hubList = result.result
                    )
                }
            }
            result.exceptionOrNull()?.let { error ->
                log("Fetch hub list error", error)
            }
        }
    }

    /**
     * Returns the launched Job; separate actions run concurrently, so their effects can
     * interleave.
     */
    internal fun processAction(action: ManualPushInputAction) = viewModelScope.launch(dispatcher) {
        when (action) {
            is ManualPushInputAction.ProcessPush -> {
                with(action) {
                    processPush(code, id, isSilent, packet, service)
                }
            }

            is ManualPushInputAction.ProcessZWaveEvent -> {
                processZWaveEvent(action.eventPackage)
            }
        }
    }

    private suspend fun processZWaveEvent(
        eventPackage: String
    ) {
        val result = try {
            // Characters 8–9 are read as a hex type field, e.g. "55" gives 0x55 = 85, which passes
            // the check below. A packet shorter than 14 characters throws here or below, and the
            // error is turned into a toast.
            val hubId = eventPackage.substring(8, 10).toInt(16)
            if (hubId != MZ_ZWAVE_RPRT_BASIC_SET_STATUS) {
                throw IllegalArgumentException("Incorrect event packet or event is not supported")
            }
            // Characters 10–11 and 12–13 are the next two hex fields, e.g. "0A" gives 10 and "63"
            // gives 99.
            val class_command = eventPackage.substring(10, 12).toInt(16)
            val value = eventPackage.substring(12, 14).toInt(16)
            val event = ZWaveBasicSetStatusEvent(
                hubId,
                class_command,
                value
            )
            eventCatcher.handle(event)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown here too, so only real failures reach the toast.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { exception ->
            log("Process ZWave event error", exception)
            _sideEffect.send(
                ManualPushInputEffect.ShowToast(exception.message ?: "")
            )
        }
        // Dissmiss is sent on both success and failure, after any toast, so the UI closes in every
        // case.
        _sideEffect.send(
            ManualPushInputEffect.Dissmiss
        )
    }

    private suspend fun processPush(
        pushCodeText: String,
        message: String,
        isSilent: Boolean,
        rawPacket: String,
        deviceSerial: String
    ) {
        // Matches the typed text exactly against the PushCodes entry names. If no name matches,
        // the null code becomes the string "null", which fits no branch below and takes the else
        // branch.
        val pushCode =
            pushCodeText.let {
                FcmPushHandler.Companion.PushCodes.entries.find { code ->
                    code.name == pushCodeText
                }
            }?.code.toString()
        val result = try {
            // Branches compare the numeric code as a string because handlePush receives only
            // string values.
            val data = when (pushCode) {
                FcmPushHandler.Companion.PushCodes.EVENTS.code.toString() -> {
                    getDataForEventPush(
                        pushCode, message, rawPacket, isSilent, deviceSerial
                    )
                }

                // For account warning and blocked codes, the message goes under "email" instead of
                // "text".
                FcmPushHandler.Companion.PushCodes.ACCOUNT_WARNING.code.toString(),
                FcmPushHandler.Companion.PushCodes.ACCOUNT_BLOCKED.code.toString() -> {
                    mapOf(
                        "code" to pushCode,
                        "email" to message,
                        "silent" to isSilent.toString()
                    )
                }

                else -> mapOf(
                    "code" to pushCode,
                    "text" to message,
                    "silent" to isSilent.toString()
                )
            }
            // Any exception thrown while handling the map is caught below and shown as a toast.
            FcmPushHandler.handlePush(data)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { exception ->
            log("Process push error", exception)
            _sideEffect.send(
                ManualPushInputEffect.ShowToast(exception.message ?: "")
            )
        }
        _sideEffect.send(
            ManualPushInputEffect.Dissmiss
        )
    }

    /**
     * Builds the map for an EVENTS push from the raw packet's characters 8–13, read as three hex
     * pairs. With 12 characters the appended CR lands in a pair and hex parsing fails. With fewer,
     * indexing fails. Both errors are caught in processPush.
     */
    private fun getDataForEventPush(
        pushCode: String,
        message: String,
        rawPacket: String,
        isSilent: Boolean,
        deviceSerial: String
    ): Map<String, String> {
        // Character codes of the packet followed by CR LF
        val bytes = rawPacket.toList().map { it.code } + 13 + 10
        // For ASCII characters the conversion chain returns the same character, e.g. '5' is code
        // 53, which goes to "53", then 53 as Short and Byte, then back to '5'.
        val byteFirst = "" + bytes[8].toString().toShort().toByte().toInt().toChar() +
            bytes[9].toString().toShort().toByte().toInt().toChar()
        val byteSecond = "" + bytes[10].toString().toShort().toByte().toInt().toChar() +
            bytes[11].toString().toShort().toByte().toInt().toChar()
        val byteThird = "" + bytes[12].toString().toShort().toByte().toInt().toChar() +
            bytes[13].toString().toShort().toByte().toInt().toChar()
        // Array-style text of the three pairs, e.g. ["55","0A","63"].
        val byteString = "[\"${byteFirst}\",\"${byteSecond}\",\"${byteThird}\"]"

        // Current time formatted in UTC with a literal Z suffix, in English locale so digits and
        // format are the same on every device.
        val deliveryDate =
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.ENGLISH
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Calendar.getInstance().time)

        // Each hex pair is sent as a signed decimal byte: "55" gives 85, while "A9" gives 169,
        // which wraps to -87.
        return mapOf(
            "bytes_first" to byteFirst.toInt(16).toByte().toString(),
            "bytes_second" to byteSecond.toInt(16).toByte().toString(),
            "bytes_third" to byteThird.toInt(16).toByte().toString(),
            "silent" to isSilent.toString(),
            "code" to pushCode,
            "text" to message,
            "bt" to byteString,
            "rp" to rawPacket,
            "dd" to deliveryDate,
            "unit_device" to deviceSerial
        )
    }

    companion object {
        private const val MZ_ZWAVE_CMD_SET_MULTICHANNEL_ENDPOINT_STATUS: Int = 0x96
        private const val MZ_ZWAVE_CMD_CENTRAL_SCENE_COMMANDS: Int = 0xe2
        private const val MZ_ZWAVE_CMD_SET_STATUS: Int = 0x4
        private const val MZ_ZWAVE_CMD_SWITCH_COLOR_COMMANDS: Int = 0xe0

        private const val MZ_ZWAVE_RPRT_CONFIGURATION: Int = 0x68
        private const val MZ_ZWAVE_RPRT_DEVICE_CURRENT_STATUS: Int = 0x46
        private const val MZ_ZWAVE_RPRT_MULTILEVEL_SWITCH_STATUS: Int = 0x75
        private const val MZ_ZWAVE_RPRT_NOTIFICATION: Int = 0x5c
        private const val MZ_ZWAVE_RPRT_MULTILEVEL_SENSOR: Int = 0x7d

        private const val MZ_ZWAVE_CMD_SET_METER_RESET: Int = 0x85
        private const val MZ_ZWAVE_RPRT_METER_VALUE_KWH: Int = 0x77
        private const val MZ_ZWAVE_RPRT_METER_VALUE_W: Int = 0x79

        private const val MZ_ZWAVE_RPRT_MULTICHANNEL_ENPOINT_STATUS_LAST: Int = 0x4a

        private const val MZ_ZWAVE_RPRT_DOOR_LOCK_OPERATION: Int = 0x4f
        private const val MZ_ZWAVE_RPRT_MULTICHANNEL_ENPOINT_STATUS: Int = 0x4a
        private const val MZ_ZWAVE_RPRT_BINARY_SWITCH_STATUS: Int = 0x72
        private const val MZ_ZWAVE_RPRT_METER_VALUE: Int = 0x77
        private const val MZ_ZWAVE_RPRT_WAKE_UP_INTERVAL: Int = 0xa4

        private const val MZ_ZWAVE_RPRT_NODE_BATTERY_LEVEL: Int = 0xa9

        private const val MZ_ZWAVE_RPRT_EVENT_BINARY_SENSOR: Int = 0x7b

        private const val MZ_ZWAVE_RPRT_BASIC_STATUS: Int = 0x54
        /**
         * processZWaveEvent accepts only packets whose type field equals this value.
         */
        private const val MZ_ZWAVE_RPRT_BASIC_SET_STATUS: Int = 0x55

    }

    /**
     * These overrides pass straight through to the ILoggable defaults, so tag and log output match
     * that interface's behaviour.
     */
    override fun tag(): String {
        return super.tag()
    }

    override fun log(message: String) {
        super.log(message)
    }

    override fun log(message: String, error: Throwable?) {
        super.log(message, error)
    }

    override fun log(message: String, tag: String, error: Throwable?) {
        super.log(message, tag, error)
    }

    override fun logWarning(message: String) {
        super.logWarning(message)
    }
}
