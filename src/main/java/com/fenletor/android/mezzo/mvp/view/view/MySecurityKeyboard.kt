/*
 * An on-screen keypad that types into whatever InputConnection it was given. Digit buttons and the
 * A button look up their text in keyValues by view id and commit it to the connection. The E
 * button commits nothing and only calls onExecuteButtonClickListener. While no connection is set,
 * key presses are ignored.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MySecurityKeyboardBinding

class MySecurityKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the keypad layout becomes this FrameLayout's child at
     * construction.
     */
    private val binding =
        MySecurityKeyboardBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )

    private var inputConnection: InputConnection? = null
    var onExecuteButtonClickListener: (() -> Unit)? = null

    /**
     * Maps each button's view id to the text it commits; it is filled once from init.
     */
    private val keyValues = SparseArray<String>()

    /**
     * It can be called again to move input to another field, or with null to detach so that keys
     * do nothing.
     */
    fun setInputConnection(ic: InputConnection?) {
        inputConnection = ic
    }

    init {
        // The map is filled before any listener is attached, so every key press already has its
        // text.
        setKeyValues()

        binding.button0.setOnClickListener { onClick(it) }
        binding.button1.setOnClickListener { onClick(it) }
        binding.button2.setOnClickListener { onClick(it) }
        binding.button3.setOnClickListener { onClick(it) }
        binding.button4.setOnClickListener { onClick(it) }
        binding.button5.setOnClickListener { onClick(it) }
        binding.button6.setOnClickListener { onClick(it) }
        binding.button7.setOnClickListener { onClick(it) }
        binding.button8.setOnClickListener { onClick(it) }
        binding.button9.setOnClickListener { onClick(it) }
        binding.buttonA.setOnClickListener { onClick(it) }
        binding.buttonE.setOnClickListener {
            onExecuteButtonClickListener?.invoke()
        }
    }

    private fun onClick(v: View) {
        inputConnection?.let {
            // Every button wired to onClick has an entry, so the lookup does not miss for these
            // views.
            val text = keyValues[v.id]
            if (v.id == R.id.button_a) {
                // "A" is only accepted as the first character of the input
                val request = ExtractedTextRequest()
                // The text is read with flag 0, and the whole call may return null.
                val existingText = it.getExtractedText(request, 0)?.text
                // Whitespace-only or unavailable text counts as empty, so "A" is still accepted then.
                if (existingText.isNullOrBlank()) it.commitText(text, 1)
            } else {
                // newCursorPosition 1 leaves the cursor after the inserted text; for example,
                // pressing 7 on "12" gives "127".
                it.commitText(text, 1)
            }
        }
    }

    private fun setKeyValues() {
        keyValues.put(R.id.button_1, "1")
        keyValues.put(R.id.button_2, "2")
        keyValues.put(R.id.button_3, "3")
        keyValues.put(R.id.button_4, "4")
        keyValues.put(R.id.button_5, "5")
        keyValues.put(R.id.button_6, "6")
        keyValues.put(R.id.button_7, "7")
        keyValues.put(R.id.button_8, "8")
        keyValues.put(R.id.button_9, "9")
        keyValues.put(R.id.button_0, "0")
        keyValues.put(R.id.button_a, "A")
    }
}
