/*
 * New-password step of a reset flow. It inflates its layout and attaches password and confirmation
 * validators to the restore button. The caller sets that button's click listener and can show an
 * error under the password field.
 */
package com.fenletor.android.mezzo.mvp.view.view.resetPassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenletor.android.mezzo.databinding.RestorePasswordViewBinding
import com.fenletor.mezzo.sharedAndroidUI.validators.PasswordConfValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PasswordValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.addValidators

class RestorePasswordView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr), IResetPassword {

    val binding = RestorePasswordViewBinding.inflate(LayoutInflater.from(ctx), this, true)

    init {
        // The confirmation validator gets the password layout as well as its own layout. Both
        // validators are attached to the same button that setButtonListener targets.
        binding.restorePasswordBtn.addValidators(
            PasswordValidator(binding.passwordInputLayout),
            PasswordConfValidator(binding.passwordConfirmationLayout, binding.passwordInputLayout))
    }

    override fun setButtonListener(listener: (View) -> Unit) {
        binding.restorePasswordBtn.setOnClickListener(listener)
    }

    override fun showError(error: String) {
        // Errors passed in always go under the password field, never under the confirmation field.
        binding.passwordInputLayout.error = error
    }
}
