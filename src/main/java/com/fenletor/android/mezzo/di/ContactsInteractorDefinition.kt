/*
 * Assembles ContactsInteractor for Koin from four scope lookups: the contacts API, the contacts
 * repository, a user provider and a string provider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvp.model.contacts.api.IContactsApi
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.ContactsInteractor
import com.fenletor.android.mezzo.mvp.model.contacts.repository.IContactsRepository
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactsInteractorDefinition : Function2<Scope, ParametersHolder, ContactsInteractor> {
    /**
     * Both contacts dependencies are requested by interface, while their definitions return
     * concrete classes, so resolution needs interface bindings. The argument order must match the
     * constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactsInteractor = ContactsInteractor(
        scope.get<IContactsApi>(),
        scope.get<IContactsRepository>(),
        scope.get<UserProvider>(),
        scope.get<StringProvider>(),
    )
}
