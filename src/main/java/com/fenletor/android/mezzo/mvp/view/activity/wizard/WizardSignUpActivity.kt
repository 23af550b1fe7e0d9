/*
 * Collects sign-up details on a wizard screen and hands them to a Moxy presenter, which talks back
 * through the WizardSignUpView methods. On submit, the form fields are packed into a
 * SphereUserRequestModel, stored on the presenter, and signUp is called. The view methods let the
 * presenter toggle progress, show connection or API errors in one shared error text view, or end
 * the flow with finishSignUp. The presenter is built through Koin with an auth interactor.
 */
package com.fenletor.android.mezzo.mvp.view.activity.wizard

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.request.SphereUserRequestModel
import com.fenletor.android.mezzo.databinding.ActivityWizardSignUpBinding
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.presenter.wizard.WizardSignUpPresenter
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.iView.wizard.WizardSignUpView
import com.fenletor.android.mezzo.utils.parseFromHtml
import com.fenletor.mezzo.sharedAndroidUI.validators.EmailValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.NameValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PasswordConfValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PasswordValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PhoneValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PrefNameValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.addValidators
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * The opt-in is needed because providePresenter uses getKoinScope, which Koin marks as internal
 * API.
 */
@OptIn(KoinInternalApi::class)
class WizardSignUpActivity : BaseActionBarActivity(), WizardSignUpView {

    @InjectPresenter
    internal lateinit var presenter: WizardSignUpPresenter

    private lateinit var binding: ActivityWizardSignUpBinding

    /**
     * Fixed at false and returned as-is by the matching overrides below.
     */
    private val isShowGlobalStatusView: Boolean = false
    private val isUseConnect: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWizardSignUpBinding.inflate(layoutInflater)
        initUI()
        // initUI can run before the layout is attached because inflate has already created every
        // view in the binding.
        setContentView(binding.root)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.actionBarBack -> onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun isShowGlobalStatusView(): Boolean = isShowGlobalStatusView

    override fun isUseConnect(): Boolean = isUseConnect

    /**
     * The submit button is disabled while progress is shown, so repeated taps cannot send a second
     * sign-up request during one that is in progress.
     */
    override fun showProgress(isShow: Boolean) {
        if (isShow) showProgress() else hideProgress()
        binding.submitBtn.isEnabled = !isShow
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. Its message is the string resource
     * with the email formatted in, then parsed as HTML. OK opens MainActivity, and this activity
     * is not finished.
     */
    override fun finishSignUp(email: String) {
        MaterialAlertDialogBuilder(this, R.style.Mezzo_MaterialAlertDialog)
                .setCancelable(false)
                .setTitle(R.string.info)
                .setMessage(parseFromHtml(getString(R.string.errors_blocked_30_days, email)))
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    startActivity(Intent(this, MainActivity::class.java))
                }
                .show()
    }

    override fun clearError() {
        setErrorMessage(null, false)
    }

    override fun showConnectionError() {
        setErrorMessage(resources.getString(R.string.check_internet_connection), true)
    }

    override fun showApiError(text: String) {
        setErrorMessage(text, true)
    }

    @ProvidePresenter
    fun providePresenter(): WizardSignUpPresenter {
        // The auth interactor is looked up in the activity's Koin scope, so a definition for
        // IAuthInteractor must be reachable there.
        val authInteractor: IAuthInteractor = getKoinScope().get()
        return WizardSignUpPresenter(authInteractor)
    }

    private fun initUI() {
        setTitleText(R.string.start_wizard_title_sign_up)
        setBackButtonEnable(true)
        binding.submitBtn.setOnClickListener {
            // Every field except the password is trimmed.
            val firstName = binding.firstName.text.toString().trim()
            val lastName = binding.lastName.text.toString().trim()
            val prefName = binding.preferredName.text.toString().trim()
            val phone = binding.phoneNumber.text.toString().trim()
            val email = binding.email.text.toString().trim()
            // The password is kept exactly as typed, so leading or trailing spaces stay part of
            // it.
            val password = binding.password.text.toString()

            val sphereUser = SphereUserRequestModel(
                    prefName,
                    firstName,
                    lastName,
                    phone,
                    email,
                    password
            )
            // The model is set on the presenter first, because signUp takes no arguments.
            presenter.sphereUser = sphereUser
            presenter.signUp()
        }

        // The validators are attached to the submit button. The password confirmation check is
        // given both the confirmation layout and the password layout so it can compare the two.
        binding.submitBtn.addValidators(
                NameValidator(binding.firstNameLayout),
                NameValidator(binding.lastNameLayout),
                PrefNameValidator(binding.preferredNameLayout),
                PhoneValidator(binding.phoneNumberLayout),
                EmailValidator(binding.emailLayout),
                PasswordValidator(binding.passwordLayout),
                PasswordConfValidator(binding.passwordConfirmationLayout, binding.passwordLayout)
        )
    }

    /**
     * The visibility flag alone decides whether the view shows. GONE also frees its layout space,
     * and the text is replaced either way.
     */
    private fun setErrorMessage(text: String?, visibility: Boolean) {
        binding.errorTextView.text = text
        binding.errorTextView.visibility = if (visibility) View.VISIBLE else View.GONE
    }
}
