/*
 * Checks an optional middle-name input as the user types and shows the error on its
 * TextInputLayout. The constructor registers the instance as a watcher on the layout's edit text,
 * so each edit runs validate and then the callback set by addValidators; validateFields also calls
 * validate directly.
 */
package com.fenletor.mezzo.sharedAndroidUI.validators

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout
import com.fenletor.mezzo.sharedAndroidUI.R

class MiddleNameValidator(override var field: TextInputLayout) : android.text.TextWatcher,
    BaseValidator() {
    override var callbackTextChanged: (() -> Unit)? = null
    override var isRequired = false

    init {
        // If the layout has no EditText yet, nothing is registered and afterTextChanged never
        // runs.
        field.editText?.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Invokes callbackTextChanged, so typing here refreshes a button wired by
     * addValidators.
     */
    override fun afterTextChanged(s: Editable?) {
        validate(s.toString())
        callbackTextChanged?.invoke()
    }

    override fun validate(text: String): Boolean {
        val errorMessage = validateMiddleName(text, isRequired)?.let {
            if (it == R.string.my_users_error_name) {
                // The name-error string has a %s placeholder, filled here with the literal word
                // middle; other messages are shown unchanged.
                field.context.getString(it).replace("%s", "middle")
            } else {
                field.context.getString(it)
            }

        }
        field.error = errorMessage
        setIsErrorEnable()
        setIsDone(text.isEmpty())
        // Validity is read back from field.error after the updates above, so a null result from
        // validateMiddleName counts as valid.
        return field.error == null
    }
}
