/*
 * Checks that starting the process under Robolectric runs the whole application setup: the app
 * instance, Firebase, the Rx error handler, Places, briteProvider, string lookup, and Koin with
 * instances registered. It also checks that every Koin definition can be resolved. The second test
 * walks Koin's instance registry and resolves each definition in the root scope or in a new scope
 * of its own, with SampleParameters supplying constructor parameters by type. Failures are
 * collected rather than thrown and compared with an empty list, so one run lists every broken
 * definition. stopKoin runs after each test.
 */
package com.fenletor.android.mezzo

import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.ParametersHolder
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * instanceRegistry and scopeRegistry are Koin internal API, which requires this opt-in.
 */
@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun processStartRunsTheApplicationWhole() {
        val app = RuntimeEnvironment.getApplication()
        // The application object Robolectric created must be the app's own static instance.
        assertSame(app, MezzoApplication.instance)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertNotNull(RxJavaPlugins.getErrorHandler())
        assertTrue(Places.isInitialized())
        assertNotNull(briteProvider)
        assertEquals(app.getString(R.string.app_name), getStringBy(R.string.app_name))
        // Koin has already been started and holds instances before any test code runs.
        assertTrue(GlobalContext.get().instanceRegistry.instances.isNotEmpty())
    }

    /** Every definition of the modules KoinDi.init loads resolves, parameters given by type. */
    @Test
    fun everyLoadedDefinitionResolves() {
        val koin = GlobalContext.get()
        val root = koin.scopeRegistry.rootScope
        // distinct() ensures a definition registered under more than one key is resolved only
        // once.
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { definition ->
            val scope = if (definition.scopeQualifier == root.scopeQualifier) root
            else koin.createScope(definition.toString(), definition.scopeQualifier)
            // runCatching keeps one failure from stopping the loop; each failure is recorded as
            // "definition: exception".
            runCatching { scope.get<Any>(definition.primaryType, definition.qualifier) { SampleParameters } }
                .exceptionOrNull()?.let { "$definition: $it" }
        }
        assertEquals(emptyList<String>(), failures)
    }

    /**
     * Returns a value for any parameter by its requested class: for example, Long gives 1L, String
     * gives "1", List gives an empty list and Function0 gives a no-op. An enum gives its first
     * constant, and any other class is resolved from Koin itself.
     */
    private object SampleParameters : ParametersHolder() {
        @Suppress("UNCHECKED_CAST")
        override fun <T> elementAt(i: Int, clazz: KClass<*>): T = when (clazz) {
            Long::class -> 1L
            Int::class -> 1
            Boolean::class -> false
            String::class -> "1"
            List::class -> emptyList<Any>()
            Function0::class -> fun() {}
            else -> clazz.java.enumConstants?.first() ?: GlobalContext.get().get<Any>(clazz)
        } as T
    }
}
