// Stand-in for the maker's absent program-options library (com.ness.programoptions): a small working
// replacement written from its callers in this app.
package com.ness.programoptions.domain

import com.ness.programoptions.factory.ProgramCollectionRepository
import com.ness.programoptions.model.InterruptedOperation
import com.ness.programoptions.model.ProgramOptionFieldState
import com.ness.programoptions.model.ProgramOptionLoadStatus
import com.ness.programoptions.model.ProgramOptionValueNormalizer
import com.ness.programoptions.model.ProgramOptionsScreenState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The state of one program-options screen: loads a collection's definitions, reads each option
 * from the hub, keeps the user's edits and writes them back.
 */
class ProgramOptionsStore(
    private val collection: String,
    private val collections: ProgramCollectionRepository,
    private val transport: ProgramOptionDeviceTransport,
) {
    private val mutableState = MutableStateFlow(ProgramOptionsScreenState())
    val state: StateFlow<ProgramOptionsScreenState> = mutableState.asStateFlow()

    suspend fun load() {
        mutableState.update {
            it.copy(collectionStatus = ProgramOptionLoadStatus.LOADING, collectionError = null)
        }
        val definitions = try {
            collections.getCollection(collection)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            mutableState.update {
                it.copy(
                    collectionStatus = ProgramOptionLoadStatus.FAILED,
                    collectionError = e.message ?: "Unable to load $collection",
                )
            }
            return
        }
        mutableState.update { state ->
            state.copy(fields = definitions.map { definition ->
                // Edits the user made before a reload are kept.
                state.fields.firstOrNull { it.definition.number == definition.number }
                    ?.copy(definition = definition)
                    ?: ProgramOptionFieldState(definition)
            })
        }
        definitions.forEach { read(it.number) }
        mutableState.update { it.copy(collectionStatus = ProgramOptionLoadStatus.LOADED) }
    }

    suspend fun retry(number: Int) = read(number)

    fun edit(number: Int, value: String?) = updateField(number) { field ->
        val isEdited = ProgramOptionValueNormalizer.normalize(field.definition, value) !=
            ProgramOptionValueNormalizer.normalize(field.definition, field.deviceValue)
        field.copy(editedValue = if (isEdited) value else null, isEdited = isEdited)
    }

    fun reset() = mutableState.update { state ->
        state.copy(fields = state.fields.map { it.copy(editedValue = null, isEdited = false) })
    }

    /** Stages each settable option's factory default as an edit; nothing is written yet. */
    fun stageDefaults() = mutableState.value.fields
        .filter { it.definition.allowSet && it.definition.defaultValue != null }
        .forEach { edit(it.definition.number, it.definition.defaultValue) }

    suspend fun submit() {
        val numbers = mutableState.value.fields
            .filter { it.isEdited && it.definition.allowSet }
            .map { it.definition.number }
        write(numbers)
    }

    suspend fun continueInterruptedOperation() {
        val interrupted = mutableState.value.interruptedOperation ?: return
        write(interrupted.numbers)
    }

    private suspend fun write(numbers: List<Int>) {
        mutableState.update { it.copy(isSubmitting = true, interruptedOperation = null) }
        numbers.forEachIndexed { index, number ->
            val field = mutableState.value.fields.firstOrNull { it.definition.number == number }
                ?: return@forEachIndexed
            val value = ProgramOptionValueNormalizer.normalize(field.definition, field.editedValue).orEmpty()
            if (!ProgramOptionValidator.validate(field.definition, value).isValid) {
                updateField(number) { it.copy(errorMessage = "Invalid value") }
                return@forEachIndexed
            }
            when (val result = transport.set(number, value)) {
                is ProgramOptionDeviceResult.Value -> updateField(number) {
                    it.copy(deviceValue = result.value, editedValue = null, isEdited = false, errorMessage = null)
                }
                is ProgramOptionDeviceResult.Failure -> {
                    // The rest is kept for "continue", once the hub answers again.
                    updateField(number) { it.copy(errorMessage = result.message) }
                    mutableState.update {
                        it.copy(
                            isSubmitting = false,
                            lastSubmitSucceeded = false,
                            interruptedOperation = InterruptedOperation(result.message, numbers.drop(index)),
                        )
                    }
                    return
                }
            }
        }
        mutableState.update { state ->
            state.copy(isSubmitting = false, lastSubmitSucceeded = state.fields.none { it.errorMessage != null })
        }
    }

    private suspend fun read(number: Int) {
        updateField(number) { it.copy(status = ProgramOptionLoadStatus.LOADING, errorMessage = null) }
        when (val result = transport.get(number)) {
            is ProgramOptionDeviceResult.Value -> updateField(number) {
                it.copy(deviceValue = result.value, status = ProgramOptionLoadStatus.LOADED)
            }
            is ProgramOptionDeviceResult.Failure -> updateField(number) {
                it.copy(status = ProgramOptionLoadStatus.FAILED, errorMessage = result.message)
            }
        }
    }

    private fun updateField(number: Int, change: (ProgramOptionFieldState) -> ProgramOptionFieldState) =
        mutableState.update { state ->
            state.copy(fields = state.fields.map { if (it.definition.number == number) change(it) else it })
        }
}
