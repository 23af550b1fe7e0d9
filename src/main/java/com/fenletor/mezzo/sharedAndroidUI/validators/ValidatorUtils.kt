/*
 * Links validators to a submit button and runs them on demand. addValidators disables the button
 * and gives every validator a callback that re-enables it only while each one reports done;
 * validateFields instead re-validates every field's current text and returns whether all passed.
 */
package com.fenletor.mezzo.sharedAndroidUI.validators

import android.widget.Button

fun Button.addValidators(vararg validators: BaseValidator) {
    // The button stays disabled until the first edit in any watched field triggers a recheck.
    isEnabled = false
    validators.forEach { validator ->
        validator.callbackTextChanged = {
            val fieldsValid = areFieldsValid(*validators)
            isEnabled = fieldsValid
        }
    }
}

// True only if every validator is done; stops asking once one is not.
private fun areFieldsValid(vararg validators: BaseValidator): Boolean {
    var needToSkip = false
    return validators.fold(true) { previous, validator ->
        if (previous && !needToSkip) {
            if (!validator.isDone()) {
                needToSkip = true
                false
            } else {
                true
            }
        } else if (previous && !validator.isDone()) {
            needToSkip = true
            false
        } else {
            false
        }
    }
}

fun validateFields(vararg validators: BaseValidator): Boolean {
    var needToSavePrevState = false
    // Unlike areFieldsValid, later validators are not run after the first failure: with three
    // fields where the second fails, the first and second show their state, the third keeps its
    // old error, and the result is false.
    val isValid = validators.fold(true) { previous, validator ->
        if (previous && !needToSavePrevState) {
            // A layout without an EditText makes this validate the text null, because toString on
            // a null value returns that string.
            if (validator.validate(validator.field.editText?.text.toString()).not()) {
                needToSavePrevState = true
                false
            } else {
                true
            }
        } else if (previous && !validator.validate(validator.field.editText?.text.toString())) {
            needToSavePrevState = true
            false
        } else {
            false
        }
    }
    return isValid
}
