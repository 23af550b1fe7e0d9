/*
 * Builds the app's dialog from a Builder: the Builder only collects the title, message, custom
 * view, button texts with listeners and cancelability, and create() makes a MezzoDialog and hands
 * itself to initByBuilder, which lays everything out in one vertical column. Title text goes
 * through the overridable setTitle(String), so a subclass can change how the title is shown.
 * show() is create() followed by showing the dialog.
 */
package com.fenletor.android.mezzo.utils.dialog.custom

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog

/**
 * The app's dialog: a title, a message or a view of its own, and up to two buttons, each of which
 * closes the dialog after its listener runs.
 */
open class MezzoDialog(context: Context) : AppCompatDialog(context) {

    enum class Style { MAIN }

    /**
     * Kept as fields so setTitle can change the title after the dialog is built.
     */
    private val titleView = TextView(context).apply { textSize = 20f }
    private val messageView = TextView(context)

    protected fun initByBuilder(builder: Builder) {
        // 24 dp in pixels, used on all four sides of the column; at density 2.0 that is 48 px.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context)
        // A button is added only when its text was set, so a dialog with neither text keeps an
        // empty button row; which reaches the listener as BUTTON_NEGATIVE or BUTTON_POSITIVE.
        fun addButton(text: CharSequence?, listener: DialogInterface.OnClickListener?, which: Int) {
            if (text == null) return
            buttons.addView(Button(context).apply {
                this.text = text
                setOnClickListener {
                    listener?.onClick(this@MezzoDialog, which)
                    dismiss()
                }
            })
        }
        // Negative is added first, so in the horizontal row it sits left of positive.
        addButton(builder.negativeText, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE)
        addButton(builder.positiveText, builder.positiveListener, DialogInterface.BUTTON_POSITIVE)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleView)
            addView(messageView)
            // The custom view lies between the message and the buttons.
            builder.view?.let { addView(it) }
            addView(buttons)
        })
        builder.title?.let { setTitle(it.toString()) }
        messageView.text = builder.message
        // With no message the message view takes no space, so a view-only dialog starts right
        // after the title.
        messageView.visibility = if (builder.message == null) View.GONE else View.VISIBLE
        setCancelable(builder.cancelable)
    }

    /**
     * Resource titles end up in the same TextView as text titles.
     */
    override fun setTitle(@StringRes titleId: Int) = setTitle(context.getString(titleId))

    open fun setTitle(text: String) {
        titleView.text = text
    }

    class Builder(private val context: Context) {
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var view: View? = null
        internal var positiveText: CharSequence? = null
        internal var positiveListener: DialogInterface.OnClickListener? = null
        internal var negativeText: CharSequence? = null
        internal var negativeListener: DialogInterface.OnClickListener? = null
        internal var cancelable = true

        fun setStyle(style: Style) = this

        fun setView(view: View) = apply { this.view = view }

        fun setTitle(@StringRes titleId: Int) = apply { title = context.getString(titleId) }

        fun setTitle(text: CharSequence?) = apply { title = text }

        fun setMessage(@StringRes messageId: Int) = apply { message = context.getString(messageId) }

        fun setMessage(text: CharSequence?) = apply { message = text }

        fun setPositiveButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?) =
            apply { positiveText = context.getString(textId); positiveListener = listener }

        /** An OK button. */
        fun setPositiveButton(listener: DialogInterface.OnClickListener?) = setPositiveButton(android.R.string.ok, listener)

        fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?) =
            apply { negativeText = context.getString(textId); negativeListener = listener }

        /** A Cancel button. */
        fun setNegativeButton(listener: DialogInterface.OnClickListener?) = setNegativeButton(android.R.string.cancel, listener)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun create(): MezzoDialog = MezzoDialog(context).also { it.initByBuilder(this) }

        fun show(): MezzoDialog = create().also { it.show() }
    }
}
