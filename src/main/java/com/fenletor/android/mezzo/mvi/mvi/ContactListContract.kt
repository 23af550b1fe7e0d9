/*
 * Declares the contact list screen's contract. Its actions add a contact by hand or from the phone
 * book, edit, delete and sync. Its effects ask for the SMS permission, show a message, or let the
 * user choose among a picked contact's numbers.
 */
package com.fenletor.android.mezzo.mvi.mvi

import android.net.Uri
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface ContactListAction {
    class AddContact(val name: String, val phoneNumber: String) : ContactListAction
    /** A contact picked from the phone book. */
    class AddContactByUri(val uri: Uri) : ContactListAction
    class DeleteContact(val contact: ContactUiModel) : ContactListAction
    class EditContact(val contact: ContactUiModel) : ContactListAction
    object Sync : ContactListAction
}

sealed interface ContactListEffect {
    object RequestSmsPermission : ContactListEffect
    class ShowMessage(val message: UiText) : ContactListEffect
    /** The picked contact has several numbers: the user chooses one. */
    class ShowNumberChoiceDialog(val name: String, val phoneNumbers: List<String>) : ContactListEffect
}

data class ContactListState(
    val contacts: List<ContactUiModel>,
    val isLoading: Boolean,
)

data class ContactUiModel(val id: Long, val name: String, val phoneNumber: String)
