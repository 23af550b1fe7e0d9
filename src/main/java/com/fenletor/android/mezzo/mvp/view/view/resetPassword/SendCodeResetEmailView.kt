/*
 * Email step of a password reset. It inflates its layout and attaches an email validator to the
 * send-code button. It forwards the caller's click listener to that button and shows errors on the
 * email field.
 */
package com.fenletor.android.mezzo.mvp.view.view.resetPassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenletor.android.mezzo.databinding.SendCodeResetPasswordViewBinding
import com.fenletor.mezzo.sharedAndroidUI.validators.EmailValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.addValidators

class SendCodeResetEmailView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr), IResetPassword {

    val binding = SendCodeResetPasswordViewBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        // The validator is bound to the email layout and attached to the same button that
        // setButtonListener targets.
        binding.sendCodeToEmailBtn.addValidators(EmailValidator(binding.emailTextLayout))
    }

    override fun setButtonListener(listener: (View) -> Unit) {
        binding.sendCodeToEmailBtn.setOnClickListener(listener)
    }

    override fun showError(error: String) {
        binding.emailTextLayout.error = error
    }
}
