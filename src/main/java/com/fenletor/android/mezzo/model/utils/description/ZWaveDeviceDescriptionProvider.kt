/*
 * Turns a Z-Wave node's generic device class into a localized name. getZWaveDeviceDescription
 * looks the generic code up in a fixed table of string resources and reads the text through the
 * context given at construction.
 */
package com.fenletor.android.mezzo.model.utils.description

import android.content.Context
import com.fenletor.android.mezzo.R

/** The name of the Z-Wave generic device class; the basic and specific classes don't change it. */
class ZWaveDeviceDescriptionProvider(private val context: Context) : IZWaveDeviceDescriptionProvider {

    /**
     * For example, generic 0x10 gives the binary switch text, while 0x05 is not in the table and
     * gives the unknown-class text.
     */
    override fun getZWaveDeviceDescription(type: IZWaveDeviceDescriptionProvider.ZWType): String =
        context.getString(GENERIC_NAMES[type.generic] ?: R.string.zwave_generic_unknown)

    private companion object {
        // Keys are generic class codes and values are string resource ids; any code missing here
        // falls back to the unknown name.
        val GENERIC_NAMES = mapOf(
            0x01 to R.string.zwave_generic_controller,
            0x02 to R.string.zwave_generic_static_controller,
            0x07 to R.string.zwave_generic_notification_sensor,
            0x08 to R.string.zwave_generic_thermostat,
            0x09 to R.string.zwave_generic_window_covering,
            0x0F to R.string.zwave_generic_repeater,
            0x10 to R.string.zwave_generic_binary_switch,
            0x11 to R.string.zwave_generic_multilevel_switch,
            0x12 to R.string.zwave_generic_remote_switch,
            0x18 to R.string.zwave_generic_wall_controller,
            0x20 to R.string.zwave_generic_binary_sensor,
            0x21 to R.string.zwave_generic_multilevel_sensor,
            0x31 to R.string.zwave_generic_meter,
            0x40 to R.string.zwave_generic_entry_control,
            0xA1 to R.string.zwave_generic_alarm_sensor,
        )
    }
}
