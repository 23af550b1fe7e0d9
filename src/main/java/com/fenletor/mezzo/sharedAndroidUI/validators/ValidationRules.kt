package com.fenletor.mezzo.sharedAndroidUI.validators

import androidx.annotation.StringRes
import com.fenletor.mezzo.sharedAndroidUI.R

// The rules behind the validators: each returns the error string of a text, or null when the text
// is valid. An empty text that is not required is valid.

private const val NAME_MAX_LENGTH = 30
private val NAME_CHARS = Regex("[\\p{L} '-]+")
private val PREF_NAME_CHARS = Regex("[\\p{L}\\d '-]+")
private val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")
private val PHONE_CHARS = Regex("\\+?\\d+")
private val PRINTABLE_ASCII = Regex("[\\x20-\\x7E]*")

@StringRes
internal fun validateName(text: String, isRequired: Boolean): Int? = when {
    text.isBlank() -> if (isRequired) R.string.my_users_error_name else null
    text.length > NAME_MAX_LENGTH -> R.string.name_validator_length
    !NAME_CHARS.matches(text) -> R.string.name_validator_chars
    else -> null
}

@StringRes
internal fun validateMiddleName(text: String, isRequired: Boolean): Int? =
    validateName(text, isRequired)

@StringRes
internal fun validatePrefName(text: String): Int? = when {
    text.isBlank() -> R.string.my_users_hint_preferred_name
    text.length > NAME_MAX_LENGTH -> R.string.pref_name_validator_length
    !PREF_NAME_CHARS.matches(text) -> R.string.pref_name_validator_chars
    else -> null
}

@StringRes
internal fun validateEmail(text: String): Int? = when {
    text.isBlank() -> R.string.my_users_hint_email
    !EMAIL.matches(text) -> R.string.email_validator_wrong
    else -> null
}

/** 8 to 15 digits, with an optional leading "+". */
@StringRes
internal fun validatePhone(text: String): Int? = when {
    text.isBlank() -> R.string.my_users_hint_phone_number
    !PHONE_CHARS.matches(text) -> R.string.phone_validator_chars
    text.trimStart('+').length !in 8..15 -> R.string.phone_validator_length
    else -> null
}

/** 8 to 32 characters without whitespace, with at least one letter and one digit. */
@StringRes
internal fun validatePassword(text: String): Int? = when {
    text.isEmpty() -> R.string.my_users_hint_password
    text.length !in 8..32 -> R.string.password_validator_length
    text.any { it.isWhitespace() } -> R.string.password_validator_chars
    text.none { it.isLetter() } || text.none { it.isDigit() } -> R.string.password_validator
    else -> null
}

@StringRes
internal fun validateConfirmation(text: String, original: String, @StringRes mismatch: Int): Int? =
    if (text == original) null else mismatch

/** The PIN of a Mezzo user: exactly 8 digits. */
@StringRes
internal fun validatePinCode(text: String): Int? =
    if (text.length == 8 && text.all { it.isDigit() }) null else R.string.my_users_error_pin_code

/** The PIN of an nCentral panel: 3 to 6 digits, not starting with zero. */
@StringRes
internal fun validateNCentralPinCode(text: String): Int? = when {
    text.length !in 3..6 || !text.all { it.isDigit() } ->
        R.string.validations_ncentral_pin_code_validations
    text.startsWith('0') -> R.string.validations_leading_zero_prohibited
    else -> null
}

@StringRes
internal fun validateNotEmpty(text: String, @StringRes error: Int): Int? =
    if (text.isBlank()) error else null

/** Printable ASCII of [minLength] to [maxLength] characters, not starting with a space. */
@StringRes
internal fun validateHomeWifiSsid(
    text: String,
    maxLength: Int,
    minLength: Int,
    isRequired: Boolean
): Int? = when {
    text.isEmpty() -> if (isRequired) R.string.validations_ssid_wrong_length else null
    text.length !in minLength..maxLength -> R.string.validations_ssid_wrong_length
    text.startsWith(' ') -> R.string.validations_ssid_incorrect_start_symbol
    !PRINTABLE_ASCII.matches(text) -> R.string.validations_ssid_incorrect_symbol
    else -> null
}

/** Printable ASCII of at most [maxLength] characters. */
@StringRes
internal fun validateHomeWifiPassword(
    text: String,
    maxLength: Int,
    isRequired: Boolean
): Int? = when {
    text.isEmpty() -> if (isRequired) R.string.my_users_error_required_field else null
    text.length > maxLength -> R.string.network_home_input_error
    !PRINTABLE_ASCII.matches(text) -> R.string.validations_password_incorrect_symbol
    else -> null
}
