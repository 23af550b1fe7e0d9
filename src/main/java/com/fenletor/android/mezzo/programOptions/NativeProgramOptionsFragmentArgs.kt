/*
 * Moves the screen type between a Bundle and a typed object under the key "screenType". toBundle
 * writes it as a Serializable, and fromBundle reads it back.
 */
package com.fenletor.android.mezzo.programOptions

import android.os.Bundle
import androidx.navigation.NavArgs

/** The navigation arguments of NativeProgramOptionsFragment, as Safe Args writes them. */
data class NativeProgramOptionsFragmentArgs(val screenType: ProgramOptionsScreenType) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("screenType", screenType) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NativeProgramOptionsFragmentArgs {
            // Sets the class loader that the bundle uses to read back the enum value.
            bundle.classLoader = NativeProgramOptionsFragmentArgs::class.java.classLoader
            // A missing key fails here through require. A null value, or one of another type,
            // fails below; both cases throw IllegalArgumentException.
            require(bundle.containsKey("screenType")) { "Required argument \"screenType\" is missing" }
            @Suppress("DEPRECATION")
            val screenType = bundle.getSerializable("screenType") as? ProgramOptionsScreenType
                ?: throw IllegalArgumentException("Argument \"screenType\" is null")
            return NativeProgramOptionsFragmentArgs(screenType)
        }
    }
}
