package com.fenletor.mezzo.sharedAndroidUI.validators

import android.text.Editable
import android.text.TextWatcher
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

/**
 * Checks the text of one [field] and shows the error on it. A validator is done when its text
 * passed the last check and is not empty, or is empty and not required.
 */
abstract class BaseValidator {
    abstract var field: TextInputLayout
    /** Called after each edit of the field; addValidators sets it to refresh a button. */
    abstract var callbackTextChanged: (() -> Unit)?
    abstract var isRequired: Boolean

    private var done = false

    /** Shows the error for [text] (or clears it) and returns whether [text] is valid. */
    abstract fun validate(text: String): Boolean

    fun isDone(): Boolean = done

    protected fun setIsDone(isEmpty: Boolean) {
        done = field.error == null && !(isEmpty && isRequired)
    }

    protected fun setIsErrorEnable() {
        field.isErrorEnabled = field.error != null
    }
}

/**
 * A validator whose rule is a function from the text to an error string, or null when valid. It
 * watches the field from construction, validating on every edit.
 */
abstract class RuleValidator(final override var field: TextInputLayout) : BaseValidator(),
    TextWatcher {
    override var callbackTextChanged: (() -> Unit)? = null
    override var isRequired = true

    init {
        field.editText?.addTextChangedListener(this)
    }

    /** The error of [text], or null when it is valid. */
    @StringRes
    protected abstract fun errorOf(text: String): Int?

    override fun validate(text: String): Boolean {
        field.error = errorOf(text)?.let { field.context.getString(it) }
        setIsErrorEnable()
        setIsDone(text.isEmpty())
        return field.error == null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        validate(s.toString())
        callbackTextChanged?.invoke()
    }
}
