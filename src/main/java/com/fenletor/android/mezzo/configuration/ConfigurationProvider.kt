package com.fenletor.android.mezzo.configuration

import com.fenletor.android.mezzo.model.Endpoint
import org.koin.core.component.get

/**
 * The configuration the app runs with.
 */
val configurationProvider: IConfigurationProvider by lazy { MezzoConfiguration() }

/**
 * Where the app finds its cloud. The endpoints server is at the URL of the system property
 * [CLOUD_URL_PROPERTY] ("mezzo.cloud.url"), by default the cloud stand-in on this machine; every
 * other cloud address (REST API, web pages, web sockets) comes from the endpoints it lists.
 */
object CloudSettings {
    const val CLOUD_URL_PROPERTY = "mezzo.cloud.url"
    const val DEFAULT_CLOUD_URL = "http://127.0.0.1:8480/"

    val endpointsUrl: String get() = System.getProperty(CLOUD_URL_PROPERTY) ?: DEFAULT_CLOUD_URL

    /** The page the wizard fetches to see that the phone reaches the internet (runs: the cloud stand-in). */
    const val INTERNET_CHECK_URL_PROPERTY = "mezzo.internet.check.url"
    val internetCheckUrl: String get() = System.getProperty(INTERNET_CHECK_URL_PROPERTY) ?: "https://www.google.com"

    /** Google's static map images (runs: the cloud stand-in's maps/api/staticmap). */
    const val STATIC_MAP_URL_PROPERTY = "mezzo.static.map.url"
    val staticMapUrl: String get() = System.getProperty(STATIC_MAP_URL_PROPERTY) ?: "https://maps.googleapis.com/maps/api/staticmap"
}

/**
 * The Mezzo app's configuration. The cloud is the first endpoint loaded; until endpoints are
 * loaded, the endpoints server itself.
 */
class MezzoConfiguration : BaseConfiguration() {

    private val cloud = object : ICloudConfigurationProvider {
        // The repository of the Koin running now: a new application (as each test) starts a new one.
        private val endpoint: Endpoint? get() = get<IEndpointsRepository>().getEndpoints().firstOrNull()
        private val fallback: String get() = CloudSettings.endpointsUrl

        override fun getCloudUrl(): String = endpoint?.apiUrl ?: fallback
        override fun getWebViewUrl(): String = (endpoint?.webUrl ?: fallback).trimEnd('/')
        override fun getUnitWebSocketUrl(): String = endpoint?.unitWebSocket ?: webSocketOf(fallback) + "unit"
        override fun getCloudWebSocketUrl(): String = endpoint?.cloudWebSocket ?: webSocketOf(fallback) + "cable"
        override fun getClientId(): String = endpoint?.clientId.orEmpty()
        override fun getClientSecret(): String = endpoint?.secret.orEmpty()

        private fun webSocketOf(url: String) = url.replaceFirst("http", "ws")
    }

    private val gui = object : IGuiConfigurationProvider {
        override val appConfiguration = IGuiConfigurationProvider.AppConfiguration.MEZZO
        override val isSplashScreenWithMovie = true
        override val isGlobalStatusEnabled = true
    }

    override fun getCloudConfiguration(): ICloudConfigurationProvider = cloud

    override fun getGuiConfiguration(): IGuiConfigurationProvider = gui
}
