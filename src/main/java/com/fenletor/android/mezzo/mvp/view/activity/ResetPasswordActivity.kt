/*
 * Screen for a three-step password reset: enter an email, enter the code that was sent, then set a
 * new password. A Moxy presenter drives the flow. It calls showResetProcessState to switch steps,
 * and calls the matching showInvalid* method to put an error on that step's view. Button listeners
 * and the code callback only forward input to the presenter; this class keeps no flow state of its
 * own.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityResetPasswordBinding
import com.fenletor.android.mezzo.mvp.presenter.ResetPasswordPresenter
import com.fenletor.android.mezzo.mvp.presenter.ResetPasswordPresenter.ResetPasswordState
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.iView.IResetPasswordView
import com.fenletor.android.mezzo.mvp.view.view.SnackBarBuilder
import com.fenletor.android.mezzo.utils.Helper
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class ResetPasswordActivity : BaseActionBarActivity(),
    IResetPasswordView {

    /**
     * Created through moxyPresenter with an instance taken from the activity's Koin scope.
     */
    private val presenter by moxyPresenter { getKoinScope().get<ResetPasswordPresenter>() }

    private lateinit var binding: ActivityResetPasswordBinding

    private var currentContentView: View? = null

    /**
     * Both flags stay false unless changed, so the base class is told not to show its global
     * status view or use its connection handling.
     */
    private var isShowGlobalStatusView = false
    private var isUseConnect = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        currentContentView = binding.sendCodeToEmailView
        // Listeners are attached to the inflated binding before it becomes the content view; this
        // works because the views already exist.
        initUI()
        setContentView(binding.root)
    }

    override fun isShowGlobalStatusView(): Boolean {
        return isShowGlobalStatusView
    }

    protected fun setShowGlobalStatusView(showGlobalStatusView: Boolean) {
        isShowGlobalStatusView = showGlobalStatusView
    }

    override fun isUseConnect(): Boolean {
        return isUseConnect
    }

    /**
     * Exactly one of the three step views is visible after each call; the other two are GONE.
     */
    override fun showResetProcessState(state: ResetPasswordState) {
        when (state) {
            ResetPasswordState.SEND_CODE_TO_EMAIL -> {
                binding.sendCodeToEmailView.visibility = View.VISIBLE
                binding.resendCodeView.visibility = View.GONE
                binding.restorePasswordView.visibility = View.GONE
            }
            ResetPasswordState.CHECK_RESET_CODE -> {
                binding.resendCodeView.visibility = View.VISIBLE
                binding.sendCodeToEmailView.visibility = View.GONE
                binding.restorePasswordView.visibility = View.GONE
            }
            ResetPasswordState.RESTORE_PASSWORD -> {
                binding.restorePasswordView.visibility = View.VISIBLE
                binding.sendCodeToEmailView.visibility = View.GONE
                binding.resendCodeView.visibility = View.GONE
            }
        }
    }

    /**
     * Each validation error goes to the view of the step it belongs to.
     */
    override fun showInvalidEmail(error: String) {
        binding.sendCodeToEmailView.showError(error)
    }

    override fun showInvalidCode(error: String ) {
        binding.resendCodeView.showError(error)
    }

    override fun showInvalidPassword(error: String) {
        binding.restorePasswordView.showError(error)
    }

    override fun resetPasswordFinishProcess() {
        finish()
    }

    /**
     * The keyboard is hidden on both show and hide, so it never covers the progress indicator or
     * the snackbar.
     */
    override fun showProgress(isEnable: Boolean) {
        Helper.hideKeyboard(this)
        if (isEnable) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    override fun showError(message: String) {
        // The progress indicator is cleared first so a failed request does not leave the screen
        // blocked.
        showProgress(false)
        SnackBarBuilder(binding.root, message).build().show()
    }

    private fun initUI() {
        setTitleText(R.string.reset_password_title_reset_password)
        setBackButtonEnable(true)
        binding.resetProcessDesc.movementMethod = LinkMovementMethod.getInstance()
        initSendCodeToPasswordView()
        initCheckCodeView()
        initRestorePasswordView()
    }

    private fun initSendCodeToPasswordView() {
        binding.sendCodeToEmailView.setButtonListener {
            // A null text field sends nothing to the presenter; an empty string is still sent.
            binding.sendCodeToEmailView.binding.email.text?.let { text ->
                presenter.sendResetCodeToEmail(text.toString())
            }
        }
    }

    private fun initCheckCodeView() {
        binding.resendCodeView.setButtonListener {
            // Resend calls the presenter with no email argument, unlike the first step.
            presenter.sendResetCodeToEmail()
        }

        // The code view calls this callback with the entered code for the presenter to check.
        binding.resendCodeView.codeValidationCallback = { code ->
            presenter.checkResetCode(code)
        }
    }

    private fun initRestorePasswordView() {
        binding.restorePasswordView.setButtonListener {
            // Only the confirmation field's text is passed on.
            presenter.restorePassword(
                binding.restorePasswordView.binding.passwordConfirmation.text.toString()
            )
        }
    }


}
