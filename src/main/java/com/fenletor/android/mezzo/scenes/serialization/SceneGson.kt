/*
 * Reads and writes a scene's conditions and actions as JSON in the shape described below.
 * getSceneGson registers one adapter for the ConditionModel hierarchy and one for ActionModel. On
 * writing, each adapter puts a numeric type code and the model's data under fixed keys. On
 * reading, it maps the code back to a model class and reads "data" into that class's data type. A
 * missing or unknown type, or a RuntimeException while building the model, yields a broken model
 * instead of an error, so one bad element does not stop the others from loading.
 */
package com.fenletor.android.mezzo.scenes.serialization

import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.time.TimeOperand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.model.*
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/*
 * The scene's JSON form, as the hub and the cloud store it:
 *   scene info  {"number": 3, "name": "Night", "active": true}
 *   condition   {"type": <ConditionType.code>, "operand": "FIRST"|"AND"|"OR", "data": {...}}
 *   action      {"type": <ActionType.code>, "data": {...}}
 * "data" is the model's data class as Gson writes it. An unreadable condition or action is read
 * back as broken (BrokenConditionModel, BrokenActionModel), which is written with type -1.
 */

private const val TYPE = "type"
/**
 * Written only for conditions, since actions have no operand.
 */
private const val OPERAND = "operand"
private const val DATA = "data"
/**
 * Written as the type code of any model that is not a TypeConditionModel or TypeActionModel, or
 * that has no type.
 */
private const val BROKEN_TYPE = -1

/**
 * Type hierarchy adapters apply to every subclass, so each concrete model, including ones inside
 * lists, goes through these adapters instead of Gson's reflection. A new Gson is built on each
 * call.
 */
fun getSceneGson(): Gson = GsonBuilder()
    .registerTypeHierarchyAdapter(ConditionModel::class.java, ConditionModelAdapter)
    .registerTypeHierarchyAdapter(ActionModel::class.java, ActionModelAdapter)
    .create()

/**
 * The object is built by hand so the keys come out in the order number, name, active; for example
 * ("Night", 3, true) gives {"number":3,"name":"Night","active":true}.
 */
fun serializeSceneInfo(name: String, number: Int, isActive: Boolean, gson: Gson): String =
    gson.toJson(JsonObject().apply {
        addProperty("number", number)
        addProperty("name", name)
        addProperty("active", isActive)
    })

private object ConditionModelAdapter : JsonSerializer<ConditionModel>, JsonDeserializer<ConditionModel> {

    // Every condition gets all three keys: an untyped model is written with -1 and an empty data
    // object but still keeps its operand.
    override fun serialize(src: ConditionModel, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty(TYPE, (src as? TypeConditionModel)?.type?.code ?: BROKEN_TYPE)
            addProperty(OPERAND, src.operand.name)
            // context.serialize uses the data's runtime class, so fields of a subclass are written
            // too.
            add(DATA, (src as? DataCondition)?.data?.let { context.serialize(it) } ?: JsonObject())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ConditionModel {
        // Throws IllegalStateException when the element is not an object; this happens outside the
        // try below, so it does not become a broken model.
        val obj = json.asJsonObject
        // The operand is read before the type so that even a broken condition keeps it. A missing
        // or unknown name falls back to FIRST, so {"operand":"XOR"} reads as FIRST.
        val operand = obj.get(OPERAND)?.asString?.let { name -> Operand.entries.firstOrNull { it.name == name } }
            ?: Operand.FIRST
        // A missing data key reads as {}, so types that need no data still load and the others get
        // their data class built from an empty object.
        val data = obj.get(DATA) ?: JsonObject()
        // No type key, or a code that fromCode maps to null, returns a broken condition at once;
        // for example {"operand":"AND","data":{}} gives BrokenConditionModel(AND).
        val type = obj.get(TYPE)?.asInt?.let { ConditionType.fromCode(it) } ?: return BrokenConditionModel(operand)
        // Every branch reads from the same data element, only into a different class.
        fun <T> read(cls: Class<T>): T = context.deserialize(data, cls)
        // Catches RuntimeException, which covers Gson's JsonParseException and failures inside the
        // model constructors or fromData, and keeps the operand read above.
        return try {
            // This when is an expression over the enum with no else, so a new ConditionType fails
            // to compile until it gets a branch here.
            when (type) {
                ConditionType.USER_TRIGGER -> UserTriggerConditionModel(operand)
                ConditionType.DEVICE -> DeviceConditionModel(operand, read(DeviceConditionData::class.java))
                ConditionType.BASIC_SENSOR -> BasicSensorConditionModel(operand, read(BasicSensorConditionData::class.java))
                // These fromData calls take data first and operand second, unlike most
                // constructors here; the ZWAVE_MULTICHANNEL and ZWAVE_SCENE_CONTROLLER
                // constructors also take data first.
                ConditionType.ZWAVE_CHANGED -> ZWaveChangedConditionModel.fromData(read(NumberValueData::class.java), operand)
                ConditionType.ZWAVE_MULTICHANNEL ->
                    ZWaveMultichannelConditionModel(read(ZWaveMultichannelConditionData::class.java), operand)
                ConditionType.ZWAVE_SCENE_CONTROLLER ->
                    ZWaveSceneControllerConditionModel(read(ZWaveSceneControllerConditionData::class.java), operand)
                ConditionType.NOTIFICATION -> NotificationConditionModel(operand, read(NotificationConditionData::class.java))
                ConditionType.MULTILEVEL_SENSOR ->
                    MultilevelSensorConditionModel(operand, read(MultilevelSensorConditionData::class.java))
                ConditionType.REED_SWITCH_AT_LEVEL ->
                    ReedSwitchAtLevelConditionModel(operand, read(DeviceConditionData::class.java))
                ConditionType.MEZZO_ROOM -> RoomConditionModel.fromData(read(NumberValueData::class.java), operand)
                ConditionType.MEZZO_GROUP -> GroupConditionModel.fromData(read(NumberValueData::class.java), operand)
                ConditionType.MEZZO_PANIC_DURESS_FIRE ->
                    MezzoPanicDuressFireConditionModel.fromData(read(NumberValueConditionData::class.java), operand)
                ConditionType.GEOFENCE -> GeofenceConditionModel(operand, read(GeofenceConditionData::class.java))
                ConditionType.ANOTHER_SCENE -> AnotherSceneConditionModel(operand, read(NumberData::class.java))
                ConditionType.AT_THIS_TIME ->
                    TimeConditionModel(operand, TimeOperand.AT_THIS_TIME, read(TimeConditionData::class.java))
                ConditionType.AFTER_THIS_TIME ->
                    TimeConditionModel(operand, TimeOperand.AFTER_THIS_TIME, read(TimeConditionData::class.java))
                ConditionType.BEFORE_THIS_TIME ->
                    TimeConditionModel(operand, TimeOperand.BEFORE_THIS_TIME, read(TimeConditionData::class.java))
                ConditionType.BETWEEN_THESE_TIMES ->
                    BetweenTimesConditionModel(operand, read(BetweenTimesConditionData::class.java))
                ConditionType.DATE -> DateConditionModel(operand, read(DateConditionData::class.java))
                ConditionType.BETWEEN_DATES -> BetweenDatesConditionModel(operand, read(BetweenDatesConditionData::class.java))
                ConditionType.DAYS_OF_WEEK -> DaysOfWeekConditionModel(operand, read(DaysOfWeekConditionData::class.java))
                ConditionType.AFTER_SUNRISE -> AfterSunriseConditionModel(operand)
                ConditionType.AFTER_SUNSET -> AfterSunsetConditionModel(operand)
                ConditionType.SUN_POSITION_OFFSET ->
                    SunPositionOffsetConditionModel(operand, read(SunsetSunriseOffsetConditionData::class.java))
                ConditionType.TIMER_EXPIRED -> TimerExpiredConditionModel(operand, read(NumberData::class.java))
                ConditionType.DEVICE_TIMEOUT -> DeviceTimeoutConditionModel(operand, read(DeviceTimeoutConditionData::class.java))
                ConditionType.VIRTUAL_SWITCH -> VirtualSwitchConditionModel(operand, read(NumberValueData::class.java))
                // Both keyfob types read KeyfobConditionData and differ only in model class.
                ConditionType.AUX_BUTTON -> AuxButtonConditionModel(operand, read(KeyfobConditionData::class.java))
                ConditionType.INDEPENDENT_SWITCH ->
                    IndependentSwitchConditionModel(operand, read(KeyfobConditionData::class.java))
            }
        } catch (e: RuntimeException) {
            BrokenConditionModel(operand)
        }
    }
}

/**
 * Same shape as for conditions, but with no operand key.
 */
private object ActionModelAdapter : JsonSerializer<ActionModel>, JsonDeserializer<ActionModel> {

    override fun serialize(src: ActionModel, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            val typed = src as? TypeActionModel
            // A model that is not a TypeActionModel, or that has no type, is written with -1 and
            // empty data.
            addProperty(TYPE, typed?.type?.code ?: BROKEN_TYPE)
            add(DATA, typed?.data?.let { context.serialize(it) } ?: JsonObject())
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ActionModel {
        val obj = json.asJsonObject
        val data = obj.get(DATA) ?: JsonObject()
        // BrokenActionModel is one shared value, returned for a missing or unmapped type and for
        // any RuntimeException below.
        val type = obj.get(TYPE)?.asInt?.let { ActionType.fromCode(it) } ?: return BrokenActionModel
        fun <T> read(cls: Class<T>): T = context.deserialize(data, cls)
        return try {
            when (type) {
                // This when is exhaustive over ActionType with no else, so a new action type needs
                // a branch here to compile.
                ActionType.DEVICE_DURATION -> DeviceDurationActionModel(read(DeviceDurationActionData::class.java))
                ActionType.DEVICE_DELAY -> DeviceDelayActionModel(read(DeviceDelayActionData::class.java))
                ActionType.DEVICE_DELAY_DURATION -> DeviceDelayDurationActionModel(read(DeviceDelayDurationActionData::class.java))
                ActionType.ZWAVE_TOGGLE -> ToggleZWaveActionModel(read(NumberData::class.java))
                ActionType.ZWAVE_TOGGLE_DURATION -> ToggleZWaveWithDurationActionModel(read(NumberDurationActionData::class.java))
                ActionType.ZWAVE_COLOR -> ZWaveColorActionModel(read(ColourChannelActionData::class.java))
                ActionType.ZWAVE_COLOR_DURATION -> ZWaveColorDurationActionModel(read(DurationColourChannelActionData::class.java))
                ActionType.ZWAVE_COLOR_DELAY_DURATION ->
                    ZWaveColorDelayDurationActionModel(read(DelayDurationColourChannelActionData::class.java))
                // MEZZO_LIGHTS, ROOM_CONTROL and GROUP_CONTROL go through fromData; the other
                // types go through constructors.
                ActionType.MEZZO_LIGHTS -> MezzoLightsActionModel.fromData(read(MezzoLightsActionData::class.java))
                ActionType.MEZZO_TOP_LIGHT -> MezzoTopLightActionModel(read(ColourActionData::class.java))
                ActionType.MEZZO_BOTTOM_LIGHT -> MezzoBottomLightActionModel(read(ColourActionData::class.java))
                ActionType.ROOM_CONTROL -> RoomControlActionModel.fromData(read(NumberValueData::class.java))
                ActionType.ROOM_COLOR_CONTROL -> RoomColorControlActionModel(read(ColourChannelActionData::class.java))
                ActionType.ROOM_COLOR_CONTROL_DURATION ->
                    RoomColorControlDurationActionModel(read(DurationColourChannelActionData::class.java))
                ActionType.ROOM_COLOR_CONTROL_DELAY_DURATION ->
                    RoomColorControlDelayDurationActionModel(read(DelayDurationColourChannelActionData::class.java))
                ActionType.GROUP_CONTROL -> GroupControlActionModel.fromData(read(NumberValueData::class.java))
                ActionType.GROUP_COLOR_CONTROL -> GroupColorControlActionModel(read(ColourChannelActionData::class.java))
                ActionType.GROUP_COLOR_CONTROL_DURATION ->
                    GroupColorControlDurationActionModel(read(DurationColourChannelActionData::class.java))
                ActionType.GROUP_COLOR_CONTROL_DELAY_DURATION ->
                    GroupColorControlDelayDurationActionModel(read(DelayDurationColourChannelActionData::class.java))
                ActionType.VIRTUAL_SWITCH -> VirtualSwitchActionModel(read(NumberValueData::class.java))
                ActionType.VIRTUAL_SWITCH_DELAY_DURATION ->
                    VirtualSwitchDelayDurationActionModel(read(VirtualSwitchDelayDurationActionData::class.java))
                ActionType.START_TIMER -> StartTimerAction(read(NumberData::class.java))
                ActionType.STOP_TIMER -> StopTimerAction(read(NumberData::class.java))
                // The three web types read only the number from data. Which web type it is comes
                // from the JSON type code, so other fields in data are not read here.
                ActionType.PUSH -> WebActionModel(WebActionData(read(NumberData::class.java).number, WebActionFullType.PUSH))
                ActionType.EMAIL -> WebActionModel(WebActionData(read(NumberData::class.java).number, WebActionFullType.EMAIL))
                ActionType.REQUEST ->
                    WebActionModel(WebActionData(read(NumberData::class.java).number, WebActionFullType.REQUEST))
            }
        } catch (e: RuntimeException) {
            BrokenActionModel
        }
    }
}
