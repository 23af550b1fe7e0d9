/*
 * Sets up process-wide services when the app process starts and exposes them to the rest of the
 * code through top-level accessors. onCreate publishes the instance, then sets up analytics, the
 * process lifecycle observer, the Rx error handler, crash-report enrichment, dependency injection,
 * Places, StrictMode, the string provider and the reactive content resolver wrapper. onStart and
 * onStop then keep isBackground and ReconnectHandler in step with whether the app is in the
 * foreground. The top-level properties and functions at the end all go through
 * MezzoApplication.instance, so they work only after onCreate has assigned it and the lateinit
 * fields they read.
 */
package com.fenletor.android.mezzo

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.StrictMode
import android.provider.Settings

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager

import com.google.android.libraries.places.api.Places
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenletor.android.Croket
import com.fenletor.android.manager.CrashCatcherManager
import com.fenletor.android.manager.ReportModifier
import com.fenletor.android.mezzo.api.connection.utils.ReconnectHandler
import com.fenletor.android.mezzo.configuration.configurationProvider
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.di.KoinDi
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.utils.EmulatorHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.mvp.view.activity.SplashScreenActivity
import com.fenletor.android.mezzo.utils.MezzoResourcesProvider
import com.fenletor.android.reporter.Report
import com.squareup.sqlbrite.BriteContentResolver
import com.squareup.sqlbrite.SqlBrite

import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins

import java.util.Locale

import nl.qbusict.cupboard.CupboardFactory
import nl.qbusict.cupboard.ProviderCompartment

import rx.schedulers.Schedulers

class MezzoApplication : MultiDexApplication(), DefaultLifecycleObserver,
    ILoggable {

    companion object {
        /**
         * Assigned first thing in onCreate, and every top-level accessor reads it, so using any of
         * them before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MezzoApplication
            private set
    }

    val isStaging = BuildConfig.IS_STAGING

    /**
     * Starts true, so the app counts as background until the process lifecycle delivers onStart;
     * only onStart and onStop change it afterwards.
     */
    var isBackground = true
        private set
    lateinit var analytics: FirebaseAnalytics

    lateinit var briteProvider: BriteContentResolver

    lateinit var mezzoContentResolver: ContentResolver

    /**
     * Builds a new ProviderCompartment on every read instead of caching one.
     */
    val cupboard: ProviderCompartment
        get() {
            return CupboardFactory.cupboard().withContext(applicationContext)
        }

    /**
     * Looked up again on every access from the application context's default shared preferences.
     */
    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(applicationContext)

    override fun onCreate() {
        super<MultiDexApplication>.onCreate()
        // Set before any other step, so code run by the later steps that reaches the top-level
        // accessors finds the instance.
        instance = this
        // FirebaseInitProvider does this on a device; a host that runs no content providers before
        // the application needs it here.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        // Likewise androidx.startup's provider: it starts WorkManager, and ProcessLifecycleOwner,
        // which calls onStart and onStop below (and so enables ReconnectHandler).
        contentResolver.acquireContentProviderClient("$packageName.androidx-startup")?.close()
        // Likewise the database provider's cupboard, with every entity registered.
        MezzoContentProvider.mezzoCupboard
        // Needs the default FirebaseApp, which the check above makes sure exists.
        analytics = Firebase.analytics
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Installed before DI and the other setup, so Rx errors raised by those steps already
        // reach the handler.
        initRx()
        initCroket()
        KoinDi.init(this)
        // Places is initialized at most once per process; if something has already done so, this
        // step is skipped.
        if (!Places.isInitialized()) {
            Places.initialize(this, "YOUR_PLACES_API_KEY", Locale.US)
        }
        // StrictMode is applied only to staging builds running on an emulator, and every violation
        // is only logged (penaltyLog), never fatal.
        if (isStaging && EmulatorHelper.isRunOnEmulator()) {
            val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectActivityLeaks()
                .detectCleartextNetwork()
            // Version-gated detectors are added only where the platform has them: content URI
            // without permission from API 26, and unsafe intent launch and incorrect context use
            // from API 31.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vmPolicyBuilder.detectContentUriWithoutPermission()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                vmPolicyBuilder.detectUnsafeIntentLaunch()
                vmPolicyBuilder.detectIncorrectContextUse()
            }
            StrictMode.setVmPolicy(vmPolicyBuilder.penaltyLog().build())

            val threadPolicyBuilder = StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) threadPolicyBuilder.detectUnbufferedIo()
            StrictMode.setThreadPolicy(threadPolicyBuilder.penaltyLog().build())
        }
        // Backs both top-level getStringBy helpers, formatting through the application context's
        // resources.
        mezzoResourcesProvider = object : MezzoResourcesProvider {
            override fun getString(resId: Int, vararg args: Any): String {
                return applicationContext.getString(resId, *args)
            }
        }
        // The wrapper comes from RxJava 1 based SqlBrite and runs its queries on the RxJava 1 io
        // scheduler, separate from the RxJava 3 plugins set up in initRx.
        briteProvider = SqlBrite.Builder().build().wrapContentProvider(contentResolver, Schedulers.io())
        mezzoContentResolver = contentResolver
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        log("App went foreground")
        isBackground = false
        ReconnectHandler.enable()
    }

    /**
     * ProcessLifecycleOwner sends this a short time after the last activity stops, so a quick
     * activity switch or rotation does not disable ReconnectHandler.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        log("App went background")
        isBackground = true
        ReconnectHandler.disable()
    }

    /**
     * On an emulator nothing is registered. Otherwise the modifier reads HubManager and SecureData
     * each time a report is built, so the report shows the state at crash time. Any source that is
     * null at that point is left out.
     */
    private fun initCroket() {
        if (!EmulatorHelper.isRunOnEmulator()) {

            Croket.initialize(this, BuildConfig.CROKET_LOGGER_ENABLED)
            CrashCatcherManager.registerReportModifier(object : ReportModifier {
                override fun modify(builder: Report.ReportBuilder) {
                    val info = StringBuilder().apply {
                        append("Geofence sensitivity mode: ${getGeoMode()}")
                        append("\nDo Not Disturb status: ${getDoNotDisturbModeStatus()}")
                        append("\nIs VPN enabled: ${isVpnEnabled()}")
                        append("\nCluster: ${configurationProvider.cloudConfiguration.cloudUrl}")
                    }
                    HubManager.sphereUser?.also {
                        builder.setEmail(it.email)
                        // If userType is null, the Role line prints null rather than being
                        // omitted.
                        info.append(
                            "\nSphere User Id: ${it.userId}" +
                                "\nUnit User Id: ${it.unitUserId}" +
                                "\nEmail: ${it.email}" +
                                "\nRole: ${it.userType?.toNewUserType()?.title_2}"
                        )
                    }
                    HubManager.hub?.also {
                        info.append("\nDevice: ${it.ssid}\nSerial: ${it.serial}\nUnit token: ${it.unitToken}\nFirmware: ${it.firmware}")
                    }
                    SecureData.instance.pushToken?.also {
                        info.append("\nPush token: $it")
                    }
                    // Only a prefix of the auth token goes into the report
                    SecureData.instance.accessToken?.also {
                        info.append("\nAuth token: ${it.take(10)}...")
                    }
                    builder.setAdditionalData(info.toString())
                }
            })
        }
    }

    private fun initRx() {
        // Once a handler is set, RxJava routes otherwise unhandled errors here instead of crashing
        // the process. UndeliverableException is logged as text; every other error is logged with
        // its stack trace.
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException) {
                log(e.toString())
            } else {
                log("Unhandled Rx error", e)
            }
        }
    }

    /**
     * An unset zen_mode falls back to 0 and is reported as Off, and any value outside 0 to 3 is
     * reported as Unknown.
     */
    private fun getDoNotDisturbModeStatus(): String {
        val currentZenMode = Settings.Global.getInt(contentResolver, "zen_mode", 0)
        return when (currentZenMode) {
            0 -> "Off"
            1 -> "On (Priority Only)"
            2 -> "On (Total Silence)"
            3 -> "On (Alarms Only)"
            else -> "Unknown"
        }
    }

    private fun getGeoMode(): String {
        // With no saved mode the default is -1, which matches no ordinal, so DEFAULT's name is
        // reported. A stored 1 selects the entry with ordinal 1, so reordering the GeoMode entries
        // changes what saved values mean.
        val id = preferences.getInt("KEY_GEO_SENSITIVITY_MODE", -1)
        val mode = GeofenceSensitivitySettingsUseCase.GeoMode.entries.firstOrNull {
            it.ordinal == id
        } ?: GeofenceSensitivitySettingsUseCase.GeoMode.DEFAULT

        return mode.name
    }

    /**
     * Only the active network is checked: with no active network the result is false, and a VPN on
     * any other network is not detected.
     */
    private fun isVpnEnabled(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
    }
}

/**
 * Assigned in MezzoApplication.onCreate, so calling either getStringBy before that throws
 * UninitializedPropertyAccessException.
 */
lateinit var mezzoResourcesProvider: MezzoResourcesProvider

val appContext: Context
    /**
     * Without this name the getter would compile to getAppContext(), the same JVM signature as the
     * function below.
     */
    @JvmName("appContext") get() = MezzoApplication.instance.applicationContext

fun getAppContext(): Context = appContext

val preferences: SharedPreferences
    get() = MezzoApplication.instance.preferences

val cupboard: ProviderCompartment
    get() = MezzoApplication.instance.cupboard

val briteProvider: BriteContentResolver
    get() = MezzoApplication.instance.briteProvider

val mezzoContentResolver: ContentResolver
    get() = MezzoApplication.instance.mezzoContentResolver

val firebaseAnalytics: FirebaseAnalytics
    get() = MezzoApplication.instance.analytics

fun getStringBy(@StringRes resId: Int, vararg args: Any): String = mezzoResourcesProvider.getString(resId, *args)

/**
 * Without this name the extension would compile to getStringBy(int, Object...), the same JVM
 * signature as the function above.
 */
@JvmName("getStringByReceiver")
fun @receiver:StringRes Int.getStringBy(vararg args: Any): String = mezzoResourcesProvider.getString(this, *args)

/**
 * True once the splash screen's preliminary tasks are complete (SplashScreenPresenter stores the
 * flag); false from the start of the next splash run.
 */
val isAppLaunched: Boolean
    get() = preferences.getBoolean(SplashScreenActivity.IS_PRELIMINARY_TASKS_COMPLETE_KEY, false)
