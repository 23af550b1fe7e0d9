/*
 * Collects the login and password and hands them to the presenter. The presenter reports back
 * through showProgress, showError and openMainScreen. The other buttons open the sign-up, password
 * reset and help screens on top of this one.
 */
package com.fenletor.android.mezzo.mvp.view.activity.wizard

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenletor.android.mezzo.databinding.ActivityWizardSignInBinding
import com.fenletor.android.mezzo.mvp.presenter.wizard.WizardSignInPresenter
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.activity.ResetPasswordActivity
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.mvp.view.iView.wizard.WizardSignInView
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

/**
 * The sign-in screen: the cloud account's login and password, and the way to sign up, to reset a
 * forgotten password and to the hub setup help.
 */
class WizardSignInActivity : BaseActivity(), WizardSignInView {

    /**
     * moxyPresenter ties the presenter to Moxy's lifecycle, so it outlives activity recreation;
     * its three dependencies come from Koin.
     */
    private val presenter by moxyPresenter {
        WizardSignInPresenter(get(), get(), get())
    }

    /**
     * Set in onCreate; the click listeners read it only after that.
     */
    private lateinit var binding: ActivityWizardSignInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWizardSignInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.signInButton.setOnClickListener {
            // The old error is cleared before each new attempt, so a stale message doesn't stay on
            // screen while the new request runs.
            binding.errorText.text = ""
            // Spaces around the login are dropped; the password goes on exactly as typed.
            presenter.startAuthorize(binding.emailEditText.text.toString().trim(), binding.passwordEditText.text.toString())
        }
        binding.signUpButton.setOnClickListener { startActivity(Intent(this, WizardSignUpActivity::class.java)) }
        binding.forgotPasswordButton.setOnClickListener { startActivity(Intent(this, ResetPasswordActivity::class.java)) }
        binding.helpButton.setOnClickListener { startActivity(Intent(this, WizardHelpActivity::class.java)) }
    }

    override fun showProgress(isShow: Boolean) {
        binding.progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
        // Disabling the button during progress keeps a second tap from starting another
        // authorization.
        binding.signInButton.isEnabled = !isShow
    }

    override fun showError(message: String) {
        binding.errorText.text = message
    }

    override fun openMainScreen() {
        // NEW_TASK with CLEAR_TASK removes this screen and everything under it from the back
        // stack, so Back from the main screen doesn't return here.
        startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
