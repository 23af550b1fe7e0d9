/*
 * Builds one spannable text in which each item carries its own coloured bullet span, then sets it
 * on the text view.
 */
package com.fenletor.android.mezzo.graphics.bulletList

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Gap in pixels between each bullet and its text.
 */
private const val BULLET_GAP_PX = 24

/** Shows the items as a bulleted list, each bullet in the given colour. */
fun setDefaultBulletList(textView: TextView, @ColorRes bulletColor: Int, vararg items: String) {
    val color = ContextCompat.getColor(textView.context, bulletColor)
    val text = SpannableStringBuilder()
    items.forEach { item ->
        val start = text.length
        text.append(item)
        // The span covers only this item's characters, from its start up to the new length.
        text.setSpan(BulletSpan(BULLET_GAP_PX, color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = text
}
