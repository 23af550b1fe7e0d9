/*
 * Unit tests for the top-level validator functions. Each function returns null for accepted text,
 * or the string resource id of the rule the text breaks. Several cases break more than one rule,
 * such as a blank required name or a phone number with hyphens, and they pin which message is
 * returned.
 */
package com.fenletor.mezzo.sharedAndroidUI

import com.fenletor.mezzo.sharedAndroidUI.validators.validateConfirmation
import com.fenletor.mezzo.sharedAndroidUI.validators.validateEmail
import com.fenletor.mezzo.sharedAndroidUI.validators.validateMiddleName
import com.fenletor.mezzo.sharedAndroidUI.validators.validateNCentralPinCode
import com.fenletor.mezzo.sharedAndroidUI.validators.validateName
import com.fenletor.mezzo.sharedAndroidUI.validators.validateNotEmpty
import com.fenletor.mezzo.sharedAndroidUI.validators.validatePassword
import com.fenletor.mezzo.sharedAndroidUI.validators.validatePhone
import com.fenletor.mezzo.sharedAndroidUI.validators.validatePinCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules behind the validators: null accepts a text, a string resource rejects it. */
class ValidationRulesTest {

    @Test
    fun name() {
        // Hyphens, apostrophes and spaces are accepted inside a name.
        assertNull(validateName("Anne-Marie O'Neil", isRequired = true))
        // A blank required name gets the missing-name message, not a character or length message.
        assertEquals(R.string.my_users_error_name, validateName(" ", isRequired = true))
        // Digits break the character rule.
        assertEquals(R.string.name_validator_chars, validateName("R2D2", isRequired = true))
        // 31 letters break the length rule; isRequired is passed by position here.
        assertEquals(R.string.name_validator_length, validateName("A".repeat(31), true))
    }

    @Test
    fun middleNameMayBeEmpty() {
        // An optional middle name may be empty.
        assertNull(validateMiddleName("", isRequired = false))
        assertNull(validateMiddleName("Lee", isRequired = false))
        // Digits are still rejected when the field is optional.
        assertEquals(R.string.name_validator_chars, validateMiddleName("L33", isRequired = false))
    }

    @Test
    fun email() {
        // A plus tag and a dotted domain are accepted.
        assertNull(validateEmail("user.name+tag@mail.example.com"))
        // Empty input returns the email hint resource as its error.
        assertEquals(R.string.my_users_hint_email, validateEmail(""))
        // A domain with no dot is rejected.
        assertEquals(R.string.email_validator_wrong, validateEmail("user@mail"))
        // A space in the local part is rejected.
        assertEquals(R.string.email_validator_wrong, validateEmail("user mail@example.com"))
    }

    @Test
    fun phone() {
        // A leading plus followed by 11 digits is accepted.
        assertNull(validatePhone("+61412345678"))
        assertEquals(R.string.my_users_hint_phone_number, validatePhone(""))
        // Hyphens give the character error even though the digit count is fine.
        assertEquals(R.string.phone_validator_chars, validatePhone("0412-345-678"))
        // Seven digits give the length error.
        assertEquals(R.string.phone_validator_length, validatePhone("1234567"))
    }

    @Test
    fun passwordAndConfirmation() {
        assertNull(validatePassword("secret123"))
        // Six characters are too short.
        assertEquals(R.string.password_validator_length, validatePassword("abc123"))
        // A space breaks the character rule before anything else is checked.
        assertEquals(R.string.password_validator_chars, validatePassword("secret 123"))
        // Nine letters with no digit get the general password message.
        assertEquals(R.string.password_validator, validatePassword("onlyletters"))
        val mismatch = R.string.password_conf_validator_wrong
        // The caller chooses which resource is returned on a mismatch; the texts must match
        // exactly, and one differing digit is enough to fail.
        assertNull(validateConfirmation("secret123", "secret123", mismatch))
        assertEquals(mismatch, validateConfirmation("secret124", "secret123", mismatch))
    }

    @Test
    fun pinCodes() {
        // Eight digits, including a leading zero, are accepted.
        assertNull(validatePinCode("01234567"))
        assertEquals(R.string.my_users_error_pin_code, validatePinCode("1234567"))
        // Too few digits and a non-digit share the same message.
        assertEquals(R.string.my_users_error_pin_code, validatePinCode("1234567a"))
        assertNull(validateNCentralPinCode("123"))
        // A leading zero has its own message, checked here on a four-digit value that otherwise
        // fits.
        assertEquals(R.string.validations_leading_zero_prohibited, validateNCentralPinCode("0123"))
        val ncentralError = R.string.validations_ncentral_pin_code_validations
        // Two digits and seven digits both fall outside the accepted length, and they share one
        // message.
        assertEquals(ncentralError, validateNCentralPinCode("12"))
        assertEquals(ncentralError, validateNCentralPinCode("1234567"))
    }

    @Test
    fun emptyField() {
        assertNull(validateNotEmpty("Kitchen", R.string.empty_validator))
        // Whitespace-only text counts as empty.
        assertEquals(R.string.empty_validator, validateNotEmpty("  ", R.string.empty_validator))
    }
}
