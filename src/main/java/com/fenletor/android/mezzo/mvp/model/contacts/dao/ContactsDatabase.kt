/*
 * Implements IContactsDatabase with no members, holding only a coroutine dispatcher.
 */
package com.fenletor.android.mezzo.mvp.model.contacts.dao

import kotlinx.coroutines.CoroutineDispatcher

class ContactsDatabase(@Suppress("unused") private val dispatcher: CoroutineDispatcher) : IContactsDatabase
