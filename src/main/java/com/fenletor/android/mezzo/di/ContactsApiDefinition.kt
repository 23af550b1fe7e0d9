/*
 * Builds ContactsApi for Koin around the IContactsApiRequester in the scope.
 * ContactsInteractorDefinition requests IContactsApi, not this concrete type.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IContactsApiRequester
import com.fenletor.android.mezzo.mvp.model.contacts.api.ContactsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactsApiDefinition : Function2<Scope, ParametersHolder, ContactsApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactsApi {
        return ContactsApi(scope.get<IContactsApiRequester>())
    }
}
