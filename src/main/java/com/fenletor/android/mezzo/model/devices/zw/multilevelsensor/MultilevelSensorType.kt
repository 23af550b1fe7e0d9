package com.fenletor.android.mezzo.model.devices.zw.multilevelsensor

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext

/** The Z-Wave multilevel sensor types, by their command-class code. */
enum class MultilevelSensorType(val uniqueCode: Int, @StringRes val nameRes: Int) {
    AIR_TEMPERATURE(1, R.string.multilevel_sensor_air_temperature),
    LUMINANCE(3, R.string.multilevel_sensor_luminance),
    HUMIDITY(5, R.string.multilevel_sensor_humidity),
    ULTRAVIOLET(27, R.string.multilevel_sensor_ultraviolet),
    UNKNOWN(-1, R.string.multilevel_sensor_unknown);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): MultilevelSensorType = entries.firstOrNull { it.uniqueCode == code } ?: UNKNOWN
    }
}

/** The scales of the multilevel sensor types, by their code within the type. */
enum class MultilevelSensorTypeScale(
    val code: Int,
    @StringRes val nameRes: Int,
    @StringRes val abbreviationRes: Int,
    val range: IntRange
) {
    CELSIUS(0, R.string.multilevel_scale_celsius, R.string.celsius_abbreviation, -40..100),
    FAHRENHEIT(1, R.string.multilevel_scale_fahrenheit, R.string.fahrenheit_abbreviation, -40..212),
    PERCENTAGE_VALUE(0, R.string.multilevel_scale_percentage, R.string.percentage_abbreviation, 0..100),
    LUX(1, R.string.multilevel_scale_lux, R.string.lux_abbreviation, 0..30000),
    UV_INDEX(0, R.string.multilevel_scale_uv_index, R.string.uv_index_abbreviation, 0..11),
    UNKNOWN(-1, R.string.multilevel_sensor_unknown, R.string.multilevel_sensor_unknown, Int.MIN_VALUE..Int.MAX_VALUE);

    companion object {
        /** The scale with this code of the sensor type. */
        @JvmStatic
        fun fromCode(type: MultilevelSensorType, code: Int): MultilevelSensorTypeScale =
            scalesOf(type).firstOrNull { it.code == code } ?: UNKNOWN

        @JvmStatic
        fun scalesOf(type: MultilevelSensorType): List<MultilevelSensorTypeScale> = when (type) {
            MultilevelSensorType.AIR_TEMPERATURE -> listOf(CELSIUS, FAHRENHEIT)
            MultilevelSensorType.LUMINANCE -> listOf(PERCENTAGE_VALUE, LUX)
            MultilevelSensorType.HUMIDITY -> listOf(PERCENTAGE_VALUE)
            MultilevelSensorType.ULTRAVIOLET -> listOf(UV_INDEX)
            MultilevelSensorType.UNKNOWN -> emptyList()
        }
    }
}

/** One scale a sensor reports in: its code and what it is. */
data class MultilevelSensorScale(val code: Int, val scale: MultilevelSensorTypeScale)

fun getSensorName(type: MultilevelSensorType): String = appContext.getString(type.nameRes)

fun MultilevelSensorTypeScale.getScaleName(): String = appContext.getString(nameRes)

@StringRes
fun MultilevelSensorTypeScale.getAbbreviationRes(): Int = abbreviationRes

/** The values a scene condition may compare this scale's readings with. */
fun MultilevelSensorTypeScale.getRange(): IntRange = range
