/*
 * Builds ContactsRepository for Koin from the IContactsDatabase and a CoroutineDispatcher in the
 * scope. Its result is typed as the concrete class, while ContactsInteractorDefinition resolves
 * the IContactsRepository interface.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvp.model.contacts.dao.IContactsDatabase
import com.fenletor.android.mezzo.mvp.model.contacts.repository.ContactsRepository
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactsRepositoryDefinition : Function2<Scope, ParametersHolder, ContactsRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactsRepository {
        return ContactsRepository(
            scope.get<IContactsDatabase>(),
            scope.get<CoroutineDispatcher>()
        )
    }
}
