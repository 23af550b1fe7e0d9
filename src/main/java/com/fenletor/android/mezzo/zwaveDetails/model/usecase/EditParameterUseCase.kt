/*
 * Drives editing of one Z-Wave configuration parameter of one device and publishes screen state
 * through a BehaviorSubject. subscribeToParameter must be collected first: each device info
 * emission is turned into a raw parameter, parsed into variables, pushed into state, and cached as
 * currentRawParam plus a per-variable map of value and enabled flag. setParameterValue and
 * setParameterEnabled edit that map, and saveConfigParam later folds it back into one value for
 * the device; resetConfigParameter writes the default instead. Each write or sync toggles
 * isLoading, and the helper use case toggles isWaitingWakeup while it waits for the device.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.usecase

import com.fenletor.android.mezzo.model.devices.zw.ZwConfigParam
import com.fenletor.android.mezzo.model.devices.zw.ZwParamValue
import com.fenletor.android.mezzo.utils.getCurrentValue
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamDto
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamModel
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamType
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamVarModel
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamVariableDto
import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import com.fenletor.mezzo.configParams.feature.ConfigParam
import com.fenletor.mezzo.configParams.feature.ConfigParamSelectionType
import com.fenletor.mezzo.configParams.feature.ConfigParamVariable
import com.fenletor.mezzo.configParams.feature.ConfigParamVariableValue
import com.fenletor.mezzo.configParams.feature.RawConfigParam
import com.fenletor.mezzo.configParams.feature.RawConfigParamVariable
import com.fenletor.mezzo.configParams.feature.ZwaveConfigParamParser

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

class EditParameterUseCase(
    private val deviceId: Long,
    private val parameterNumber: Int,
    private val repository: IZWaveInfoRepository,
    private val configParamParser: ZwaveConfigParamParser
) {

    /**
     * The wake-up hooks only flip isWaitingWakeup and keep the rest of the current state.
     */
    private val getSetUseCase = GetSetConfigParamsUseCase(deviceId, repository).also {
        it.setOnSubscribeToWaitWakeup {
            state.onNext(state.getCurrentValue().copy(isWaitingWakeup = true))
        }
        it.setOnTerminateToWaitWakeup {
            state.onNext(state.getCurrentValue().copy(isWaitingWakeup = false))
        }
    }

    /**
     * Set by each subscribeToParameter emission; while it is null, saveConfigParam and
     * resetConfigParameter fail with IllegalStateException.
     */
    private var currentRawParam: RawConfigParam? = null

    /**
     * Starts with no model and isLoading true; the first subscribeToParameter emission clears
     * isLoading.
     */
    val state = BehaviorSubject.createDefault(ConfigParamModel(model = null, isLoading = true, isWaitingWakeup = false))

    /**
     * <VariableId, Pair<Value, IsEnabled>>
     */
    private var controlStates: MutableMap<Long, Pair<Long, Boolean>> = mutableMapOf()

    /**
     * Records a new value both in controlStates, used for saving, and in the emitted model, used
     * for display; nothing is sent to the device.
     */
    fun setParameterValue(id: Long, value: Long) {
        // Only an id already in controlStates is updated; unknown ids are ignored here.
        controlStates[id]?.copy(first = value)?.let { controlStates[id] = it }
        // Before the first model arrives, only controlStates changes and no state is emitted.
        val parameter = state.getCurrentValue().model ?: return
        // An id missing from the model throws, even though controlStates may already hold the new
        // value.
        val variableForChange = parameter.variables.find { variable -> variable.id == id }
            ?: throw IllegalArgumentException("variable not found for id $id")
        val index = parameter.variables.indexOf(variableForChange)
        val newVariable = variableForChange.copy(value = value)
        val newVariables = parameter.variables.toMutableList().apply { set(index, newVariable) }
        val newParameter = parameter.copy(variables = newVariables)
        val newState = state.getCurrentValue().copy(model = newParameter)
        state.onNext(newState)
    }

    fun setParameterEnabled(id: Long, isEnabled: Boolean) {
        // Only the saved enabled flag changes, with no state emitted; for an unknown id the elvis
        // returns before any assignment.
        controlStates[id] = controlStates[id]?.copy(second = isEnabled) ?: return
    }

    /**
     * The value read by the helper is discarded; only completion or error is reported.
     */
    fun syncConfigParameter(): Completable {
        return Completable
            .fromSingle(getSetUseCase.getConfigParam(parameterNumber))
            .doOnSubscribe { state.onNext(state.getCurrentValue().copy(isLoading = true)) }
            .doOnTerminate { state.onNext(state.getCurrentValue().copy(isLoading = false)) }
            .doOnDispose { state.onNext(state.getCurrentValue().copy(isLoading = false)) }
    }

    /**
     * Folds the current controlStates into one value with the parser and writes it using the raw
     * parameter's size.
     */
    fun saveConfigParam() : Completable {
        // The raw parameter is captured at call time, while controlStates is read only when the
        // returned Completable is subscribed.
        val rawParam = currentRawParam
        val completable = if (rawParam != null) {
            Single.fromCallable {
                // The Long key is narrowed to Int, matching the index-based ids from toRaw, e.g.
                // key 2L becomes variableId 2 for the third ZwParamValue.
                val values = controlStates
                    .map { entry ->
                        return@map ConfigParamVariableValue(
                            variableId = entry.key.toInt(),
                            isEnabled = entry.value.second,
                            value = entry.value.first
                        )
                    }
                return@fromCallable configParamParser.parseConfigParamValues(rawParam, values).value
            }
                .concatMapCompletable { value ->
                    return@concatMapCompletable getSetUseCase.setConfigParam(parameterNumber, rawParam.size, value)
                }
        } else {
            // Calling before subscribeToParameter has emitted yields an erroring Completable
            // instead of throwing immediately.
            Completable.error(IllegalStateException("Parameter not initialized yet"))
        }
        // isLoading is cleared on completion, error and disposal alike, so a cancelled save does
        // not leave it stuck at true.
        return completable
            .doOnSubscribe { state.onNext(state.getCurrentValue().copy(isLoading = true)) }
            .doOnTerminate { state.onNext(state.getCurrentValue().copy(isLoading = false)) }
            .doOnDispose { state.onNext(state.getCurrentValue().copy(isLoading = false)) }
    }

    /**
     * Writes the raw default back to the device, which is the defaultConfigParams override when
     * getModifiedParameter found one.
     */
    fun resetConfigParameter(): Completable {
        val rawParam = currentRawParam
        val completable = if (rawParam != null) {
            getSetUseCase.setConfigParam(rawParam.number, rawParam.size, rawParam.defaultValue)
        } else {
            Completable.error(IllegalStateException("Parameter not initialized yet"))
        }
        return completable
            .doOnSubscribe { state.onNext(state.getCurrentValue().copy(isLoading = true)) }
            .doOnTerminate { state.onNext(state.getCurrentValue().copy(isLoading = false)) }
            .doOnDispose { state.onNext(state.getCurrentValue().copy(isLoading = false)) }
    }

    /**
     * Each loadInfo emission rebuilds the whole model and controlStates, so unsaved edits are
     * replaced.
     */
    fun subscribeToParameter(): Observable<ConfigParamDto> {
        return getModifiedParameter()
            .map {
                val zwParam = it.first
                val actual = it.second
                val rawConfigParam = toRaw(zwParam, actual)
                val parsedConfigParam = configParamParser.parseRawConfigParamValue(rawConfigParam)
                // Name, description and default come from the Z-Wave param, while selection type,
                // variables and correctness come from the parser.
                return@map toDto(parsedConfigParam, parameterNumber, zwParam.name, zwParam.description, zwParam.defaultValue, rawConfigParam)
            }
            .doOnNext { configParamDto ->
                currentRawParam = configParamDto.rawConfigParam
                state.onNext(state.getCurrentValue().copy(model = toViewModel(configParamDto), isLoading = false))
                controlStates =
                    configParamDto.variables.associateTo(mutableMapOf()) { variable ->
                        return@associateTo variable.id to Pair(variable.value, variable.isEnabled)
                    }
            }
    }

    /**
     * Pairs the parameter, with its default possibly overridden, with the actual value reported
     * for it.
     */
    private fun getModifiedParameter(): Observable<Pair<ZwConfigParam, Int?>> {
        return repository.loadInfo(deviceId)
            .map { zwAdditionalData ->
                val configParams = zwAdditionalData.configParams
                val actualValues = zwAdditionalData.actualParamValues
                val defaultConfigParams = zwAdditionalData.defaultConfigParams
                // A number absent from configParams throws inside map, so the stream ends with an
                // error.
                var modifiedParam = configParams.find { zwConfigParam -> zwConfigParam.number == parameterNumber }
                    ?: throw  IllegalArgumentException("parameter not exist")
                // A matching defaultConfigParams entry overrides the parameter's own default;
                // otherwise that default is kept.
                if (defaultConfigParams != null) {
                    val defaultValue =
                        defaultConfigParams.find { defaultParam -> defaultParam.number == parameterNumber }
                    if (defaultValue != null) {
                        modifiedParam = modifiedParam.copy(defaultValue = defaultValue.value)
                    }
                }
                // A null actualParamValues, or no entry for this number, gives a null actual
                // value.
                return@map Pair(modifiedParam, actualValues?.get(parameterNumber))
            }
    }

    private fun toViewModel(dto: ConfigParamDto): ConfigParamModel.Parameter {
        return ConfigParamModel.Parameter(
            name = dto.name,
            defaultValue = dto.defaultValue,
            number = dto.number,
            description = dto.description,
            variables = dto.variables.map { toViewModel(it) },
            selectionType = dto.selectionType,
            isCorrect = dto.isCorrect
        )
    }

    private fun toViewModel(dto: ConfigParamVariableDto): ConfigParamVarModel {
        return ConfigParamVarModel(
            id = dto.id,
            description = dto.description,
            from = dto.from,
            to = dto.to,
            value = dto.value,
            isEnabled = dto.isEnabled
        )
    }

    private fun toDto(variable: ConfigParamVariable): ConfigParamVariableDto {
        return ConfigParamVariableDto(
            id = variable.id,
            value = variable.value,
            from = variable.from,
            to = variable.to,
            description = variable.name,
            isEnabled = variable.isEnabled
        )
    }

    private fun toDto(
        param: ConfigParam,
        number: Int,
        name: String,
        description: String,
        defaultValue: Long,
        rawConfigParam: RawConfigParam
    ): ConfigParamDto {
        return ConfigParamDto(
            number = number,
            selectionType = toDto(param.selectionType),
            variables = param.variables.map { toDto(it) },
            name = name,
            description = description,
            defaultValue = defaultValue,
            isCorrect = param.isCorrect,
            rawConfigParam = rawConfigParam
        )
    }

    /**
     * Used as an expression without else, so every selection type must be listed here.
     */
    private fun toDto(type: ConfigParamSelectionType): ConfigParamType {
        return when (type) {
            ConfigParamSelectionType.Single -> ConfigParamType.SINGLE
            ConfigParamSelectionType.Multi -> ConfigParamType.MULTI
        }
    }

    private fun toRaw(param: ZwConfigParam, actualValue: Int?): RawConfigParam {
        return RawConfigParam(
            number = param.number,
            size = param.size,
            actualValue = actualValue?.toLong(),
            defaultValue = param.defaultValue,
            variables = param.values.mapIndexed { index, zwParamValue -> toRaw(zwParamValue, index) }
        )
    }

    /**
     * Ids are positions in the param's values list, so they restart at 0 for each parameter.
     */
    private fun toRaw(value: ZwParamValue, id: Int): RawConfigParamVariable {
        return RawConfigParamVariable(
            id = id,
            from = value.from,
            to = value.to,
            name = value.description
        )
    }

}
