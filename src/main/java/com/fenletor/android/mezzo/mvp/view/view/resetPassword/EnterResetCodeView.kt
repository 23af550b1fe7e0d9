/*
 * Code-entry step of a password reset. It reports the typed code through a callback once exactly
 * four characters are present. The caller's listener goes on the resend button, and errors are
 * shown on the code input.
 */
package com.fenletor.android.mezzo.mvp.view.view.resetPassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.fenletor.android.mezzo.databinding.EnterResetCodeViewBinding

class EnterResetCodeView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr), IResetPassword {

    val binding = EnterResetCodeViewBinding.inflate(LayoutInflater.from(ctx), this, true)
    var codeValidationCallback: ((String)->Unit)? = null

    init {
        binding.codeTextField.doAfterTextChanged { text ->
            val code = text.toString()

            // Runs on every text change that leaves four characters, so deleting one and retyping
            // fires it again. Nothing happens while no callback is set.
            if (code.length == 4) {
                codeValidationCallback?.invoke(code)

            }
        }
    }

    override fun setButtonListener(listener: (View) -> Unit) {
        binding.resendCodeBtn.setOnClickListener(listener)
    }

    override fun showError(error: String) {
        binding.codeInputLayout.error = error
    }
}
