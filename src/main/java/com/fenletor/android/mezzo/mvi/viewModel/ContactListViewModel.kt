/*
 * Holds the contact list screen's state and one-off UI events, and runs the user's contact
 * operations through the contacts interactor. The screen state is a single StateFlow holding the
 * contact list and a loading flag. The list comes only from the interactor's contact flow, which
 * is collected from init onward. Each action sets loading on, calls the interactor, turns any
 * non-cancellation exception into a Result, sends effects through a channel, then sets loading
 * off. All coroutines run in viewModelScope on the injected dispatcher, so they are cancelled when
 * the ViewModel is cleared.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import kotlinx.coroutines.flow.receiveAsFlow
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.configuration.IGuiConfigurationProvider
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.mvi.mvi.ContactListAction
import com.fenletor.android.mezzo.mvi.mvi.ContactListEffect
import com.fenletor.android.mezzo.mvi.mvi.ContactListState
import com.fenletor.android.mezzo.mvi.mvi.ContactUiModel
import com.fenletor.android.mezzo.mvp.model.contacts.error.ContactParseException
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.IContactsInteractor
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.strings.isNotNullOrBlank
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every coroutine this class starts uses the injected dispatcher, including the blocking sync
 * call.
 */
class ContactListViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val interactor: IContactsInteractor
) : ViewModel(), ILoggable {

    /**
     * Starts with an empty list and loading set to true, so the screen shows loading until the
     * first sync finishes.
     */
    private val _screenState = MutableStateFlow(
        ContactListState(
            emptyList(),
            true
        )
    )
    internal val screenState: StateFlow<ContactListState> = _screenState.asStateFlow()

    /**
     * A Channel built with no arguments has rendezvous capacity, so each send suspends the calling
     * action until the UI receives the effect. Until then, loading stays true.
     */
    private val _effect = Channel<ContactListEffect>()
    /**
     * receiveAsFlow hands each effect to only one collector, and an effect is never replayed to a
     * collector that arrives later.
     */
    val effect: Flow<ContactListEffect> = _effect.receiveAsFlow()

    init {
        // Starts a sync at once, next to the flow collection below. The two coroutines run
        // independently, so the list may update before the sync ends.
        viewModelScope.launch(dispatcher) {
            sync()
        }
        viewModelScope.launch(dispatcher) {
            // After catch logs an upstream error, the flow completes, and the list stops updating
            // for the rest of this ViewModel's life.
            interactor.contactListFlow
                .catch { log("Get contact list flow error", it) }
                .collect { contacts ->
                    _screenState.update { state ->
                        state.copy(contacts = contacts.map { it.toUiModel() })
                    }
                }
        }
    }

    fun processAction(action: ContactListAction) {
        // Each action runs in its own coroutine, so several may overlap. Loading is one flag, so
        // the first action to finish turns it off while others still run.
        viewModelScope.launch(dispatcher) {
            when (action) {
                is ContactListAction.AddContact -> addContact(
                    name = action.name,
                    phoneNumber = action.phoneNumber
                )

                is ContactListAction.AddContactByUri -> addContactByUri(
                    uri = action.uri
                )

                is ContactListAction.DeleteContact -> deleteContact(
                    action.contact
                )

                is ContactListAction.EditContact -> editContact(
                    action.contact
                )

                is ContactListAction.Sync -> sync()
            }
        }
    }

    /**
     * Example: name "Al" (2 chars) with phone "12345678" (8 chars) passes, while "A", a 21-char
     * name, or the 7-char phone "1234567" fails. The name limit is inclusive at both ends.
     */
    fun isUserDataValid(name: String, phoneNumber: String): Boolean {
        return name.isNotNullOrBlank() &&
                name.length in (2..20) &&
                phoneNumber.isNotNullOrBlank() &&
                phoneNumber.length >= 8
    }

    fun isAppSmartlink(): Boolean {
        // Reads the global configuration on every call, so a change there takes effect at the next
        // successful add or edit.
        return getConfigurationProvider().guiConfiguration.appConfiguration ==
                IGuiConfigurationProvider.AppConfiguration.SMARTLINK
    }

    private suspend fun addContact(name: String, phoneNumber: String) {
        log("Try to add contact:[name:$name, phoneNumber:$phoneNumber]")
        _screenState.update { it.copy(isLoading = true) }
        // Wrap the call into a Result; cancellation is always rethrown
        val result: Result<Unit> = try {
            interactor.addContact(name, phoneNumber)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // After a success, SMS permission is requested in every app configuration except
        // SMARTLINK.
        if (result is Result.Success) {
            if (!isAppSmartlink()) _effect.send(ContactListEffect.RequestSmsPermission)
        }
        // exceptionOrNull is non-null only for a Failure, so this message and the permission
        // request above never both fire.
        result.exceptionOrNull()?.let {
            _effect.send(
                ContactListEffect.ShowMessage(
                    UiText.fromThrowable(
                        it,
                        R.string.error_cant_add_contact
                    )
                )
            )
        }
        // Runs after both success and failure, but not after cancellation, because the rethrow
        // skips it and loading stays true.
        _screenState.update { it.copy(isLoading = false) }
    }

    private suspend fun addContactByUri(uri: Uri) {
        log("Try to add contact by uri${uri}")
        _screenState.update { it.copy(isLoading = true) }
        val result: Result<Unit> = try {
            interactor.addContact(uri)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            if (!isAppSmartlink()) _effect.send(ContactListEffect.RequestSmsPermission)
        }
        result.exceptionOrNull()?.let {
            when (it) {
                //special case for ContactParseException. UI should ask user to choose number
                is ContactParseException -> {
                    _effect.send(
                        ContactListEffect.ShowNumberChoiceDialog(
                            it.name,
                            it.phoneNumbers
                        )
                    )
                }

                else -> {
                    _effect.send(
                        ContactListEffect.ShowMessage(
                            UiText.fromThrowable(
                                it,
                                R.string.error_cant_add_contact
                            )
                        )
                    )
                }
            }
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    private suspend fun deleteContact(contact: ContactUiModel) {
        log("Try to delete contact:${contact}")
        _screenState.update { it.copy(isLoading = true) }
        val result: Result<Unit> = try {
            // Only the id reaches the interactor; the name and number in the model are ignored.
            interactor.deleteContact(contact.id)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // Uses the delete error string. Unlike add and edit, a successful delete requests no SMS
        // permission.
        result.exceptionOrNull()?.let {
            _effect.send(
                ContactListEffect.ShowMessage(
                    UiText.fromThrowable(
                        it,
                        R.string.error_cant_delete_contact
                    )
                )
            )
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    private suspend fun editContact(contact: ContactUiModel) {
        log("Try to edit contact:${contact}")
        _screenState.update { it.copy(isLoading = true) }
        val result: Result<Unit> = try {
            // Sends the id with the name and number held in the UI model, so the caller must put
            // the edited values into the model.
            interactor.editContact(contact.id, contact.name, contact.phoneNumber)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            if (!isAppSmartlink()) _effect.send(ContactListEffect.RequestSmsPermission)
        }
        result.exceptionOrNull()?.let {
            _effect.send(
                ContactListEffect.ShowMessage(
                    UiText.fromThrowable(
                        it,
                        R.string.error_cant_update_contact
                    )
                )
            )
        }
        _screenState.update { it.copy(isLoading = false) }
    }

    /**
     * Not suspend, so the interactor call blocks the dispatcher thread it runs on until syncing
     * ends.
     */
    private fun sync() {
        _screenState.update { it.copy(isLoading = true) }
        val result: Result<Unit> = try {
            interactor.syncContacts()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // Sync failures are only logged. No effect is sent, so the user sees no message.
        result.exceptionOrNull()?.let { log("Sync contacts error", it) }
        _screenState.update { it.copy(isLoading = false) }
    }

    private fun Contact.toUiModel(): ContactUiModel {
        // Converts the id to Long and keeps name and phone number unchanged.
        return ContactUiModel(this.id.toLong(), this.name, this.phoneNumber)
    }
}
