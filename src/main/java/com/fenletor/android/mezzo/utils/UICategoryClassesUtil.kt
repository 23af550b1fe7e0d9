package com.fenletor.android.mezzo.utils

/**
 * The Croket issue category of a screen, found by its class name; the wizard files its reports
 * under 48 itself (WizardActivity).
 */
object UICategoryClassesUtil {
    enum class UICategory(val issueCategoryId: Int, vararg val screens: String) {
        GENERAL(0),
        START(1, "SplashScreenActivity"),
        ACCOUNT(2, "WizardSignInActivity", "WizardSignUpActivity", "WizardHelpActivity", "ResetPasswordActivity"),
        MAIN(3, "MainActivity"),
    }

    fun getUICategoryId(className: String): UICategory =
        UICategory.entries.firstOrNull { className in it.screens } ?: UICategory.GENERAL
}
