package com.fenletor.android.mezzo.mvp.model.contacts.error

/** A phone-book contact with several numbers: the user has to pick the one to add. */
class ContactParseException(val name: String, val phoneNumbers: List<String>) :
    Exception("Contact $name has ${phoneNumbers.size} phone numbers")
