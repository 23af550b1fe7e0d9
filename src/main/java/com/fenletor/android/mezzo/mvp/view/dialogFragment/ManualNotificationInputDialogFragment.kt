/*
 * Lets a user type a raw packet or a push message and feed it into the app's own handling as if it
 * had arrived from outside. A checkbox picks the path. When checked, hex characters in the packet
 * are parsed into a Z-Wave event and passed to the injected ZWaveEventCatcher. When unchecked, the
 * chosen push code, the text and the silent flag are packed into a string map and handed to
 * FcmPushHandler on an IO coroutine. Exceptions thrown before dismiss on either path are logged by
 * the send button, and the dialog stays open.
 */
package com.fenletor.android.mezzo.mvp.view.dialogFragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogManualNotificationInputLayoutBinding
import com.fenletor.android.mezzo.fcm.FcmPushHandler
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo_core.model.zw.event.ZWaveBasicSetStatusEvent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ManualNotificationInputDialogFragment : DialogFragment(R.layout.dialog_manual_notification_input_layout),
    ILoggable, KoinComponent {

    private val binding by viewBinding(DialogManualNotificationInputLayoutBinding::bind)

    /**
     * Resolved from Koin when the fragment is constructed; it receives the events built by
     * processZWaveEvent.
     */
    private val zWaveEventCatcher: ZWaveEventCatcher = get()

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Z-Wave mode hides the message, code and silent inputs, since that path reads only
            // the packet field.
            isZwaveEvent.addOnCheckedStateChangedListener { _, state ->
                val isZWaveEvent = state == MaterialCheckBox.STATE_CHECKED
                messageLayout.isVisible = !isZWaveEvent
                codeLayout.isVisible = !isZWaveEvent
                isSilent.isVisible = !isZWaveEvent
            }

            sendButton.setOnClickListener {
                // A short packet, non-hex characters or an unsupported type all end here with the
                // packet text logged; dismiss is never reached, so the user can correct the input.
                try {
                    if (isZwaveEvent.isChecked) {
                        processZWaveEvent()
                    } else {
                        processNotification()
                    }
                } catch (ex: Exception) {
                    "Process packet: ${packetEditText.text} error".let { message ->
                        log(message, ex)
                    }
                }
            }

            // Offers every PushCodes name; processNotification matches the chosen text back to a
            // code by name.
            codeText.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    FcmPushHandler.Companion.PushCodes.values().map { pushCode -> pushCode.name }
                )
            )
            // Preselects EVENTS; passing false skips filtering, so the suggestion list is not
            // narrowed to that entry.
            codeText.setText("EVENTS", false)
        }
    }

    private fun processZWaveEvent() {
        // Characters 8 to 13 are read as three two-digit hex pairs, so the packet needs at least
        // 14 characters.
        val packet = requireNotNull(binding.packetEditText.text)
        // Example: for "00000000550A01", characters 8-9 give 0x55, the only accepted type; "0A"
        // and "01" give 10 and 1 as the event's other two arguments.
        val byteArray = "${packet[8]}${packet[9]}".toInt(radix = 16)
        val eventByte = when (byteArray) {
            MZ_ZWAVE_RPRT_BASIC_SET_STATUS -> {
                ZWaveBasicSetStatusEvent(
                    MZ_ZWAVE_RPRT_BASIC_SET_STATUS,
                    "${packet[10]}${packet[11]}".toInt(16),
                    "${packet[12]}${packet[13]}".toInt(16)
                )
            }
            else -> throw IllegalArgumentException("Incorrect event packet or event is not supported")
        }
        // The event is handled on the calling thread before the dialog closes.
        zWaveEventCatcher.handle(eventByte)
        dismiss()
    }

    private fun processNotification() {
        with(binding) {
            // A name with no matching PushCodes entry leaves code null, which toString turns into
            // the text "null", sending it down the last branch.
            val code = FcmPushHandler.Companion.PushCodes.values()
                .firstOrNull { pushCode -> pushCode.name == codeText.text.toString() }?.code
                .toString()
            val text = requireNotNull(messageEditText.text).toString()
            // EVENTS pushes carry fields derived from the packet; account warning and blocked
            // pushes put the typed text under "email" instead of "text".
            val data = if (code == FcmPushHandler.Companion.PushCodes.EVENTS.code.toString()) {
                getDataForEventPush(code, text)
            } else if (code == FcmPushHandler.Companion.PushCodes.ACCOUNT_WARNING.code.toString() ||
                code == FcmPushHandler.Companion.PushCodes.ACCOUNT_BLOCKED.code.toString()
            ) {
                mapOf(
                    "code" to code,
                    "email" to text,
                    "silent" to isSilent.isChecked.toString()
                )
            } else {
                mapOf(
                    "code" to code,
                    "text" to text,
                    "silent" to isSilent.isChecked.toString()
                )
            }

            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                sendPush(data)
            }

            dismiss()
        }
    }

    /** Hands the typed push to the app's push handling, as if it came from the cloud. */
    private fun sendPush(data: Map<String, String>) = FcmPushHandler.handlePush(data)

    private fun getDataForEventPush(code: String, text: String): Map<String, String> {
        // Collects each packet character's code, then two more, so indexes 12 and 13 exist even
        // when the packet has only 12 characters.
        val data = mutableListOf<Int>()
        requireNotNull(binding.packetEditText.text).forEach {
            data.add(it.code)
        }
        data.add(13)
        data.add(10)

        // Each character code is truncated to a byte before being turned back into a char
        val bytesFirst = "${data[8].toString().toShort().toByte().toInt().toChar()}" +
            "${data[9].toString().toShort().toByte().toInt().toChar()}"
        val bytesSecond = "${data[10].toString().toShort().toByte().toInt().toChar()}" +
            "${data[11].toString().toShort().toByte().toInt().toChar()}"
        val bytesThird = "${data[12].toString().toShort().toByte().toInt().toChar()}" +
            "${data[13].toString().toShort().toByte().toInt().toChar()}"
        // Lists the three pairs as a JSON-style array of strings, such as ["55","0A","01"]; rp
        // keeps the raw packet text alongside.
        val bt = "[\"$bytesFirst\",\"$bytesSecond\",\"$bytesThird\"]"
        val rp = binding.packetEditText.text.toString()
        // Stamps the current time in UTC with a literal Z suffix; the English locale keeps the
        // digits ASCII.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val date = dateFormatter.format(Calendar.getInstance().time)
        // Each pair is parsed as hex and narrowed to a signed byte, so "55" gives "85" while "A9"
        // (169) gives "-87"; a non-hex pair throws NumberFormatException, which reaches the send
        // button's handler.
        return mapOf(
            "bytes_first" to bytesFirst.toInt(16).toByte().toString(),
            "bytes_second" to bytesSecond.toInt(16).toByte().toString(),
            "bytes_third" to bytesThird.toInt(16).toByte().toString(),
            "silent" to binding.isSilent.isChecked.toString(),
            "code" to code,
            "text" to text,
            "bt" to bt,
            "rp" to rp,
            "dd" to date
        )
    }

    companion object {
        /**
         * Builds the dialog with no arguments, since all of its input comes from the user.
         */
        fun getInstance(): ManualNotificationInputDialogFragment {
            return ManualNotificationInputDialogFragment()
        }

        private const val MZ_ZWAVE_RPRT_DEVICE_CURRENT_STATUS = 0x46
        private const val MZ_ZWAVE_RPRT_MULTICHANNEL_ENPOINT_STATUS = 0x4A

        private const val MZ_ZWAVE_RPRT_DOOR_LOCK_OPERATION = 0x4F

        private const val MZ_ZWAVE_RPRT_CONFIGURATION = 0x68
        private const val MZ_ZWAVE_RPRT_NOTIFICATION = 0x5C

        private const val MZ_ZWAVE_RPRT_METER_VALUE = 0x77
        private const val MZ_ZWAVE_RPRT_METER_VALUE_KWH = MZ_ZWAVE_RPRT_METER_VALUE
        private const val MZ_ZWAVE_RPRT_METER_VALUE_W = 0x79


        private const val MZ_ZWAVE_RPRT_BASIC_STATUS = 0x54
        /**
         * The only report type processZWaveEvent accepts; it matches when packet characters 8-9
         * read "55".
         */
        private const val MZ_ZWAVE_RPRT_BASIC_SET_STATUS = 0x55

        private const val MZ_ZWAVE_RPRT_BINARY_SWITCH_STATUS = 0x72

        private const val MZ_ZWAVE_RPRT_MULTILEVEL_SWITCH_STATUS = 0x75
        private const val MZ_ZWAVE_RPRT_MULTICHANNEL_ENPOINT_STATUS_LAST = 0x4A

        private const val MZ_ZWAVE_RPRT_MULTILEVEL_SENSOR = 0x7D

        private const val MZ_ZWAVE_RPRT_EVENT_BINARY_SENSOR = 0x7B

        private const val MZ_ZWAVE_RPRT_NODE_BATTERY_LEVEL = 0xA9
        private const val MZ_ZWAVE_RPRT_WAKE_UP_INTERVAL = 0xA4


        private const val MZ_ZWAVE_CMD_SET_STATUS = 0x4
        private const val MZ_ZWAVE_CMD_SET_MULTICHANNEL_ENDPOINT_STATUS = 0x96
        private const val MZ_ZWAVE_CMD_SWITCH_COLOR_COMMANDS = 0xE0
        private const val MZ_ZWAVE_CMD_CENTRAL_SCENE_COMMANDS = 0xE2
        private const val MZ_ZWAVE_CMD_SET_METER_RESET = 0x85
    }

}
