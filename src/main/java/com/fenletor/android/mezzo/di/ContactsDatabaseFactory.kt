/*
 * Koin factory function that takes the CoroutineDispatcher bound in the scope and builds a new
 * ContactsDatabase with it; the parameters holder is never read.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvp.model.contacts.dao.ContactsDatabase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactsDatabaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val multiContext = scope.get<CoroutineDispatcher>(CoroutineDispatcher::class)
        return ContactsDatabase(multiContext)
    }
}
