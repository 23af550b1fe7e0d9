/*
 * Checks a required name input as the user types, with the same watcher wiring as
 * MiddleNameValidator, but fills the caller's fieldName into its messages so one class can serve
 * several name fields.
 */
package com.fenletor.mezzo.sharedAndroidUI.validators

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout
import com.fenletor.mezzo.sharedAndroidUI.R

class NameValidator(
    override var field: TextInputLayout,
    private val fieldName: String = ""
) : android.text.TextWatcher, BaseValidator() {
    override var callbackTextChanged: (() -> Unit)? = null
    /**
     * Passed to validateName on every check, so an empty field is judged by the required-field
     * rules.
     */
    override var isRequired = true

    init {
        field.editText?.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        validate(s.toString())
        callbackTextChanged?.invoke()
    }

    override fun validate(text: String): Boolean {
        val errorMessage = validateName(text, isRequired)?.let {
            // Both placeholder-bearing strings get fieldName; any other resource id is shown as
            // written.
            when (it) {
                R.string.my_users_error_name -> {
                    field.context.getString(it).replace("%s", fieldName)
                }
                R.string.my_users_hint_name -> {
                    field.context.getString(it).replace("%s", fieldName)
                }
                else -> field.context.getString(it)
            }

        }
        field.error = errorMessage
        setIsErrorEnable()
        setIsDone(text.isEmpty())
        // Validity is read back from field.error after the updates above.
        return field.error == null
    }
}
