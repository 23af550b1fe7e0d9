/*
 * Maps negative error codes from the hub core to user-facing messages, falling back to a default
 * the caller supplies. The map is built once, on first use, from code-to-message pairs. The
 * ErrorMessageFactory wraps each message, built either from a literal string or from a string
 * resource. Both getErrorMessage overloads look a code up in that map and return a String. The
 * companion builds an instance whose context comes from Koin, so Koin must be started before
 * create is called.
 */
package com.fenletor.android.mezzo.api.errors

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.error.ErrorMapBuilder
import com.fenletor.android.mezzo.utils.error.ErrorMessage
import com.fenletor.android.mezzo.utils.error.ErrorMessageFactory
import com.fenletor.android.mezzo.utils.error.IErrorMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MezzoErrorMessages(
    val factory: ErrorMessageFactory
) {

    /**
     * Built lazily on the first lookup, so the factory's context must still be usable then.
     * Several codes share a message: -46 and -60 both give "Device is offline", and -136 and -43
     * give the same resource.
     */
    val errorMap: IErrorMap by lazy {
        ErrorMapBuilder.createFrom(
            -46 to toMsg("Device is offline"),
            -203 to toMsg("Device is in boot mode"),
            -94 to toMsg("No devices for arm home"),
            -60 to toMsg("Device is offline"),
            -1002 to toMsg(R.string.error_parameters_not_correctly),
            -1009 to toMsg(R.string.add_device_error_already_programmed),
            -2004 to toMsg(R.string.zwave_base_error_sensor_not_exist),
            -2039 to toMsg(R.string.zwave_base_error_device_in_sleeping_mode),
            -2029 to toMsg(R.string.zwave_base_error_unit_not_disarmed),
            -144 to toMsg(R.string.operation_canceled_error),
            -2308 to toMsg(R.string.zwave_error_adding_zwave_is_failed),
            -2319 to toMsg(R.string.zwave_error_failed_node_not_found),
            -2009 to toMsg(R.string.zwave_error_already_programmed),
            -136 to toMsg(R.string.add_device_something_went_wrong),
            -43 to toMsg(R.string.add_device_something_went_wrong),
            -2046 to toMsg(R.string.zwave_error_central_scene_limit),
            -2036 to toMsg(R.string.zwave_error_multichannel_limit),
            -3018 to toMsg("You don't have permission"),
            -3002 to toMsg("The scene is too long. Please delete one condition or action."),
            -3004 to toMsg(R.string.scene_messages_max_scenes),
            -3001 to toMsg(R.string.scene_messages_error_code_minus_3001),
            -161 to toMsg(R.string.geofence_overload_error),
            -162 to toMsg(R.string.geofence_name_is_too_long),
            -164 to toMsg(R.string.geofence_doesnt_exist),
            ERROR_TIMER_DOES_NOT_EXIST to toMsg(R.string.timers_reset_error_timer_doesnt_exist)
        ).build()
    }

    /**
     * The default is wrapped by the factory before the lookup, even when the code is found. For
     * example, -46 yields "Device is offline", while an unlisted code such as -1 falls back to
     * defaultMessage.
     */
    fun getErrorMessage(errorCode: Int, defaultMessage: String): String =
        errorMap.get(errorCode, factory.create(defaultMessage))

    /**
     * An Int default is read as a string resource id, not as text, so overload choice depends on
     * the argument's type.
     */
    fun getErrorMessage(errorCode: Int, @StringRes defaultMessage: Int): String = errorMap.get(errorCode, factory.create(defaultMessage))

    private fun toMsg(message: String): ErrorMessage {
        return factory.create(message)
    }

    private fun toMsg(@StringRes messageResId: Int): ErrorMessage {
        return factory.create(messageResId)
    }

    companion object : KoinComponent {
        private const val ERROR_TIMER_DOES_NOT_EXIST = -3011

        fun create(): MezzoErrorMessages {
            // Koin's get() resolves the context from the global container and throws if no
            // matching definition has been registered.
            val factory = ErrorMessageFactory(
                context = get()
            )
            return MezzoErrorMessages(factory)
        }
    }
}
