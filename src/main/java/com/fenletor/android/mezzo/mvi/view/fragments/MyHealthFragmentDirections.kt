package com.fenletor.android.mezzo.mvi.view.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.R

/**
 * The navigation actions that leave MyHealthFragment, as the Safe Args plugin generates them.
 */
class MyHealthFragmentDirections private constructor() {
  companion object {
    fun toContactListFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_contactListFragment)
  }
}
