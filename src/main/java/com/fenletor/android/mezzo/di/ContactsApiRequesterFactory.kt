/*
 * Builds a ContactsApiRequester for Koin, matching its Scope-plus-parameters definition shape;
 * both arguments are ignored and nothing is resolved.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.ContactsApiRequester

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactsApiRequesterFactory :
    Function2<Scope, ParametersHolder, ContactsApiRequester> {

    override fun invoke(p1: Scope, p2: ParametersHolder) = ContactsApiRequester()
}
