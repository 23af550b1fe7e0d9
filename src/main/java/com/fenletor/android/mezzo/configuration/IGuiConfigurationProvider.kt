/*
 * Describes the app's look: which app variant runs, whether the splash screen plays a movie, and
 * whether global status shows.
 */
package com.fenletor.android.mezzo.configuration

interface IGuiConfigurationProvider {
    val appConfiguration: AppConfiguration
    val isSplashScreenWithMovie: Boolean
    val isGlobalStatusEnabled: Boolean

    enum class AppConfiguration {
        MEZZO,
        SMARTLINK;

        val isSmartlink: Boolean get() = this == SMARTLINK
    }
}
