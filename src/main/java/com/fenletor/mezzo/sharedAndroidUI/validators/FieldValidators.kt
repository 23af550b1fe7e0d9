/*
 * Each validator only supplies errorOf from a rule in ValidationRules. RuleValidator registers it
 * as a text watcher at construction, so every edit of its own field revalidates and then calls
 * callbackTextChanged.
 */
package com.fenletor.mezzo.sharedAndroidUI.validators

import com.fenletor.mezzo.sharedAndroidUI.R
import com.google.android.material.textfield.TextInputLayout

// The validators of single text fields; their rules are in ValidationRules.kt.

class EmailValidator(field: TextInputLayout) : RuleValidator(field) {
    override fun errorOf(text: String) = validateEmail(text)
}

class PhoneValidator(field: TextInputLayout) : RuleValidator(field) {
    /**
     * For example "+123456789" passes with 9 digits after the plus, while "+1234567" fails on
     * length.
     */
    override fun errorOf(text: String) = validatePhone(text)
}

class PrefNameValidator(field: TextInputLayout) : RuleValidator(field) {
    override fun errorOf(text: String) = validatePrefName(text)
}

class PasswordValidator(field: TextInputLayout) : RuleValidator(field) {
    override fun errorOf(text: String) = validatePassword(text)
}

/** Valid when the text equals the text of [passwordField]. */
class PasswordConfValidator(field: TextInputLayout, private val passwordField: TextInputLayout) :
    RuleValidator(field) {
    /**
     * Reads the password field's current text at each check. A later change to the password is not
     * rechecked here until this field is edited or validate is called.
     */
    override fun errorOf(text: String) = validateConfirmation(
        text, passwordField.editText?.text.toString(), R.string.password_conf_validator_wrong
    )
}

class PinCodeValidator(field: TextInputLayout) : RuleValidator(field) {
    /**
     * An empty text also fails, since it is not 8 digits, so this field is never done while empty.
     */
    override fun errorOf(text: String) = validatePinCode(text)
}

class NCentralPinCodeValidator(field: TextInputLayout) : RuleValidator(field) {
    /**
     * For example "12" gets the length-or-digits error and "0123" gets the leading-zero error.
     */
    override fun errorOf(text: String) = validateNCentralPinCode(text)
}

/** Valid when the text equals the PIN of [pinField]. */
class PinCodeConfirmationValidator(field: TextInputLayout, private val pinField: TextInputLayout) :
    RuleValidator(field) {
    override fun errorOf(text: String) = validateConfirmation(
        text, pinField.editText?.text.toString(), R.string.my_users_error_pin_not_match
    )
}

class EmptyTextValidator(field: TextInputLayout) : RuleValidator(field) {
    /**
     * Text of only spaces counts as empty and fails.
     */
    override fun errorOf(text: String) = validateNotEmpty(text, R.string.empty_validator)
}

class RequireFieldValidator(field: TextInputLayout) : RuleValidator(field) {
    override fun errorOf(text: String) =
        validateNotEmpty(text, R.string.my_users_error_required_field)
}

/** The home Wi-Fi name; optional until [setRequired] says otherwise. */
class HomeWifiSsidValidator(
    private val maxLength: Int,
    private val minLength: Int,
    field: TextInputLayout
) : RuleValidator(field) {
    /**
     * Starts optional: the rule accepts an empty text, and setIsDone counts an empty field as
     * done.
     */
    override var isRequired = false

    /**
     * The JVM setter of isRequired is already named setRequired, so this function needs another
     * JVM name to avoid a clash.
     */
    @JvmName("requireInput")
    fun setRequired(required: Boolean) {
        // Does not revalidate; the shown error stays until the next edit or validate call.
        isRequired = required
    }

    /**
     * With minLength 1 and maxLength 32, an empty optional text is valid, while " home" fails on
     * its leading space.
     */
    override fun errorOf(text: String) =
        validateHomeWifiSsid(text, maxLength, minLength, isRequired)
}

/** The home Wi-Fi password; optional until [setRequired] says otherwise. */
class HomeWifiPasswordValidator(private val maxLength: Int, field: TextInputLayout) :
    RuleValidator(field) {
    override var isRequired = false

    @JvmName("requireInput")
    fun setRequired(required: Boolean) {
        isRequired = required
    }

    /**
     * An empty text is valid until setRequired(true); an over-long one gets the network input
     * error.
     */
    override fun errorOf(text: String) = validateHomeWifiPassword(text, maxLength, isRequired)
}
