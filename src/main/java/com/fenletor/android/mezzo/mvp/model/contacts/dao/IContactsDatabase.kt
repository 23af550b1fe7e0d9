package com.fenletor.android.mezzo.mvp.model.contacts.dao

/** The stored alert contacts. */
interface IContactsDatabase
