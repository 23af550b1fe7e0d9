package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An edit field whose text can be capped in UTF-8 bytes, as the hub stores names, rather than in characters. */
class Utf8LengthEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Typed or pasted text that would pass [max] bytes is cut at the last whole character that fits. */
    fun setMaxUtf8Length(max: Int) {
        filters = filters + InputFilter { source, start, end, dest, dstart, dend ->
            val room = max - dest.replaceRange(dstart, dend, "").toString().utf8Size()
            val added = source.subSequence(start, end).toString()
            if (added.utf8Size() <= room) return@InputFilter null
            var used = 0
            var index = 0
            while (index < added.length) {
                val next = index + Character.charCount(added.codePointAt(index))
                val size = added.substring(index, next).utf8Size()
                if (used + size > room) break
                used += size
                index = next
            }
            added.substring(0, index)
        }
    }

    private fun String.utf8Size() = toByteArray(Charsets.UTF_8).size
}
