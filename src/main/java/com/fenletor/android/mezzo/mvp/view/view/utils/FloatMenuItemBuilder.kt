/*
 * Collects a label, an icon and a click handler through chained setters, each of which returns the
 * builder. build turns them into a mini FloatingActionButton.
 */
package com.fenletor.android.mezzo.mvp.view.view.utils

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.github.clans.fab.FloatingActionButton

/** Builds a small labelled button for a floating action menu. */
class FloatMenuItemBuilder(private val context: Context) {
    /**
     * 0 means unset; build skips the label and the icon while they are still 0.
     */
    @StringRes private var text: Int = 0
    @DrawableRes private var icon: Int = 0
    private var listener: ((View) -> Unit)? = null

    fun setText(@StringRes text: Int) = apply { this.text = text }

    fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }

    fun setOnClickListener(listener: (View) -> Unit) = apply { this.listener = listener }

    fun build(): FloatingActionButton = FloatingActionButton(context).apply {
        buttonSize = FloatingActionButton.SIZE_MINI
        if (text != 0) labelText = context.getString(text)
        if (icon != 0) setImageResource(icon)
        // Without a listener, no click handler is attached.
        listener?.let { l -> setOnClickListener { l(it) } }
    }
}
