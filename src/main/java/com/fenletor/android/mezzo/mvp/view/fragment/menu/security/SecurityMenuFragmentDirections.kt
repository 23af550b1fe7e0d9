/*
 * Supplies the action to the web view destination; the private constructor keeps the companion
 * factory as the only entry point.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu.security

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.fenletor.android.mezzo.R

class SecurityMenuFragmentDirections private constructor() {
  companion object {
    public fun toWebViewFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_webViewFragment)
  }
}
