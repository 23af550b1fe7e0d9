/*
 * Builds dialogs through MezzoDialog.Builder or the platform date and time pickers. Overloads that
 * take a string resource resolve it with the context and delegate, so the String forms hold the
 * real setup. Methods named show display the dialog at once. The get methods return a builder or a
 * created dialog that the caller must still show. The permission alert starts the app's settings
 * with FLAG_ACTIVITY_NEW_TASK, which lets the start work from a non-activity context.
 */
package com.fenletor.android.mezzo.utils.dialog

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog

/**
 * The app's common dialogs.
 */
object DialogsHelper {

    /**
     * Every MezzoDialog here starts from this builder, so a change to it reaches all of them.
     */
    @JvmStatic
    fun getCustomBuilder(context: Context) = MezzoDialog.Builder(context)

    /**
     * Returns the builder unshown, so callers can add buttons before showing it.
     */
    @JvmStatic
    fun getFaceDialogBuilder(context: Context, isCancelable: Boolean, @StringRes titleId: Int, message: String): MezzoDialog.Builder =
        getCustomBuilder(context).setCancelable(isCancelable).setTitle(titleId).setMessage(message)

    /**
     * Resolves messageId first, then delegates to the String form.
     */
    @JvmStatic
    fun getFaceDialogBuilder(context: Context, isCancelable: Boolean, @StringRes titleId: Int, @StringRes messageId: Int) =
        getFaceDialogBuilder(context, isCancelable, titleId, context.getString(messageId))

    /** OK and Cancel; a null listener only closes the dialog. */
    @JvmStatic
    fun showOKCancelDialog(
        context: Context,
        message: String,
        title: String?,
        okListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ): MezzoDialog = getCustomBuilder(context).setTitle(title).setMessage(message)
        .setPositiveButton(okListener).setNegativeButton(cancelListener).show()

    /**
     * The titled form with a null title.
     */
    @JvmStatic
    fun showOKCancelDialog(context: Context, message: String, okListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?) =
        showOKCancelDialog(context, message, null, okListener, cancelListener)

    /**
     * Resolves only the message; the title stays a String.
     */
    @JvmStatic
    fun showOKCancelDialog(
        context: Context,
        @StringRes messageId: Int,
        title: String?,
        okListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ) = showOKCancelDialog(context, context.getString(messageId), title, okListener, cancelListener)

    /** A message with an OK button. */
    @JvmStatic
    fun showAlertDialog(context: Context, message: String, title: String?, listener: DialogInterface.OnClickListener?) =
        getCustomBuilder(context).setTitle(title).setMessage(message).setPositiveButton(listener).show()

    /** A message that stays until its Cancel button or the code closes it. */
    @JvmStatic
    fun getCancelDialog(context: Context, message: String, title: String?, listener: DialogInterface.OnClickListener?) =
        getCustomBuilder(context).setTitle(title).setMessage(message).setNegativeButton(listener).setCancelable(false).create()

    /**
     * Month goes straight to DatePickerDialog, which counts months from 0, so 0 is January.
     */
    @JvmStatic
    fun showDatePickerDialog(context: Context, listener: DatePickerDialog.OnDateSetListener, year: Int, month: Int, day: Int) =
        DatePickerDialog(context, listener, year, month, day).show()

    /**
     * The title is set after construction, because this constructor takes none; titleId is then
     * shown above the picker.
     */
    @JvmStatic
    fun showTimePickerDialog(
        context: Context,
        @StringRes titleId: Int,
        listener: TimePickerDialog.OnTimeSetListener,
        hour: Int,
        minute: Int,
        is24HourView: Boolean
    ) = TimePickerDialog(context, listener, hour, minute, is24HourView).apply { setTitle(titleId) }.show()

    /** Tells that the location permission is needed, with a way to the app's settings. */
    @JvmStatic
    fun showPermissionAlertMessage(context: Context) =
        getCustomBuilder(context).setTitle(R.string.permission_location_title).setMessage(R.string.permission_location_message)
            .setPositiveButton(R.string.permission_open_settings) { _, _ ->
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .setNegativeButton(null).show()
}
