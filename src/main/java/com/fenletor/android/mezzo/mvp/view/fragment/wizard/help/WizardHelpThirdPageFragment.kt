/*
 * Shows the third wizard help page, built only from its layout resource.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.wizard.help

import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class WizardHelpThirdPageFragment : BaseFragment(R.layout.fragment_wizard_help_third_page)
