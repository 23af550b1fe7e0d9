/*
 * Shows the app's About screen inside the drawer, with a back/home button. Once the view exists it
 * fills in the app version text and makes the privacy policy row open that link in another app.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.AboutAppFragmentBinding
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.utils.Helper
import com.fenletor.android.mezzo.utils.ILoggable

class AboutAppFragment: BaseDrawerContentFragment(R.layout.about_app_fragment), ILoggable {
    private val binding by viewBinding(AboutAppFragmentBinding::bind)

    override val title: String
        get() = getString(R.string.settings_home_about_application)

    override val isHomeButtonAvailable: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appVersion.text = Helper.getVersion()

        // Tapping the row fires an ACTION_VIEW intent with the URL from string resources, so
        // whichever installed app handles that link opens it. Nothing checks whether such an app
        // exists before startActivity.
        binding.privacyPolicyItem.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(this.getString(R.string.privacy_policy_url))
            startActivity(intent)
        }
    }

}
