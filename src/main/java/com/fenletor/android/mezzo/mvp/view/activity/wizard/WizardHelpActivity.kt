/*
 * Shows the help pages in a ViewPager2, one fragment per page, built from a fixed list of
 * constructor references.
 */
package com.fenletor.android.mezzo.mvp.view.activity.wizard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.mvp.view.fragment.wizard.help.WizardHelpFirstPageFragment
import com.fenletor.android.mezzo.mvp.view.fragment.wizard.help.WizardHelpSecondPageFragment
import com.fenletor.android.mezzo.mvp.view.fragment.wizard.help.WizardHelpThirdPageFragment

/**
 * The hub setup help: its three pages, swiped through.
 */
class WizardHelpActivity : BaseActivity() {
    /**
     * Holds constructor references, not instances, because FragmentStateAdapter needs a new
     * fragment each time it asks for a page. The page count follows this list's size.
     */
    private val pages = listOf(::WizardHelpFirstPageFragment, ::WizardHelpSecondPageFragment, ::WizardHelpThirdPageFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wizard_help)
        findViewById<ViewPager2>(R.id.viewPager2).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size

            // position stays between 0 and pages.size - 1, as getItemCount reports, so the index
            // stays inside the list.
            override fun createFragment(position: Int): Fragment = pages[position]()
        }
    }
}
