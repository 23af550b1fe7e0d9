/*
 * Shows modal dialogs with one, two or three buttons or with a selectable list. The one- and
 * two-button forms are built with MaterialDialog from the material-dialogs library, and the others
 * with MaterialAlertDialogBuilder. Every helper shows its dialog itself, and only the one-button
 * helpers return it. The yes/no helper just fixes the button labels and forwards to the two-button
 * helper that takes a message resource. Each button handler runs the caller's optional callback
 * and closes the dialog, though the order of those two steps differs between helpers.
 */
package com.fenletor.android.mezzo.utils.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R

/**
 * Holds only companion functions, so the helpers are called on the class without an instance.
 */
class MaterialDialogHelper {
    companion object {

        //Yes No dialog
        fun showYesNoDialog(
            ctx: Context,
            title: Int = R.string.warning,
            messageRes: Int? = null,
            onPositive: ((MaterialDialog) -> Unit)? = null,
            onNegative: ((MaterialDialog) -> Unit)? = null
        ) {
            // The nullable callbacks are wrapped so that a missing one leaves its button only
            // closing the dialog.
            showTwoBtnDialog(
                ctx,
                title,
                btn1text = R.string.yes,
                btn2text = R.string.no,
                messageRes = messageRes,
                onPositive = { onPositive?.invoke(it) },
                onNegative = { onNegative?.invoke(it) }
            )
        }

        //Two buttons
        fun showTwoBtnDialog(
            ctx: Context,
            @StringRes
            title: Int,
            btn1text: Int = R.string.try_again,
            btn2text: Int = R.string.cancel,
            messageRes: Int? = null,
            onPositive: ((MaterialDialog) -> Unit)? = null,
            onNegative: ((MaterialDialog) -> Unit)? = null
        ) {

            val dialog = MaterialDialog(ctx).apply {
                title(title)
                cancelOnTouchOutside(false)
                message(messageRes)
                // The caller's callback runs before cancel, so it still sees the dialog open, and
                // cancel runs even when the callback is null.
                positiveButton(btn1text, click = {
                    onPositive?.invoke(it)
                    this@apply.cancel()
                })
                negativeButton(btn2text, click = {
                    onNegative?.invoke(it)
                    this@apply.cancel()
                })
            }
            dialog.show()
        }

        /**
         * Chosen over the resource overload when a String message is given; since message follows
         * the defaulted label parameters, it must be passed by name unless both labels are given.
         */
        fun showTwoBtnDialog(
            ctx: Context,
            @StringRes
            title: Int,
            btn1text: Int = R.string.try_again,
            btn2text: Int = R.string.cancel,
            message: String,
            onPositive: ((MaterialDialog) -> Unit)? = null,
            onNegative: ((MaterialDialog) -> Unit)? = null
        ) {

            val dialog = MaterialDialog(ctx).apply {
                title(title)
                cancelOnTouchOutside(false)
                message(text = message)
                positiveButton(btn1text, click = {
                    onPositive?.invoke(it)
                    this@apply.cancel()
                })
                negativeButton(btn2text, click = {
                    onNegative?.invoke(it)
                    this@apply.cancel()
                })
            }
            dialog.show()
        }

        /**
         * Returns the shown dialog so the caller can close it later.
         */
        fun showOneBtnDialog(
            ctx: Context,
            @StringRes title: Int = R.string.error,
            @StringRes btnText: Int = R.string.ok,
            @StringRes messageRes: Int? = null,
            onClick: ((MaterialDialog) -> Unit)? = null
        ): MaterialDialog {
            val dialog = createBaseOneButtonDialog(ctx).apply {
                title(title)
                message(messageRes)
                positiveButton(btnText, click = {
                    onClick?.invoke(it)
                    it.cancel()
                })
            }
            dialog.show()
            return dialog
        }

        fun showOneBtnDialog(
            ctx: Context,
            @StringRes title: Int = R.string.error,
            @StringRes btnText: Int = R.string.ok,
            message: String? = null,
            onClick: ((MaterialDialog) -> Unit)? = null
        ): MaterialDialog {
            val dialog = createBaseOneButtonDialog(ctx).apply {
                title(title)
                message(text = message)
                // Here cancel runs before onClick, the reverse of the resource overload, so the
                // callback receives a dialog that is already cancelled.
                positiveButton(btnText, click = {
                    it.cancel()
                    onClick?.invoke(it)
                })
            }
            dialog.show()
            return dialog
        }

        /**
         * Shared by both one-button helpers so that neither closes on a touch outside the dialog.
         */
        private fun createBaseOneButtonDialog(ctx: Context) =
            MaterialDialog(ctx)
                .cancelOnTouchOutside(false)

        /*
        * Show common three btn dialog with custom params and action for buttons
        * */
        fun showThreeButtonsDialog(
            ctx: Context,
            @StringRes titleRes: Int = R.string.warning,
            @StringRes messageRes: Int,
            @StringRes neutralButtonTextRes: Int = R.string.buttons_cancel,
            @StringRes negativeButtonTextRes: Int = R.string.buttons_retry,
            @StringRes positiveButtonTextRes: Int = R.string.buttons_okay,
            onNeutralButtonClick: (() -> Unit)? = null,
            onNegativeButtonClick: (() -> Unit)? = null,
            onPositiveButtonClick: (() -> Unit)? = null
        ) {
            // setCancelable(false) blocks closing by back press or an outside touch, so only the
            // three buttons end the dialog; each one dismisses before it runs its callback.
            MaterialAlertDialogBuilder(ctx, R.style.Mezzo_MaterialAlertDialog).setCancelable(false)
                .setTitle(ctx.getString(titleRes))
                .setMessage(ctx.getString(messageRes))
                .setNeutralButton(ctx.getString(neutralButtonTextRes)) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    onNeutralButtonClick?.invoke()
                }
                .setNegativeButton(ctx.getString(negativeButtonTextRes)) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    onNegativeButtonClick?.invoke()
                }
                .setPositiveButton(ctx.getString(positiveButtonTextRes)) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    onPositiveButtonClick?.invoke()
                }
                .show()
        }

        /*
        * Show dialog with list
        */
        fun showListDialog(
            ctx: Context,
            @StringRes titleRes: Int,
            items: List<String>,
            cancelable: Boolean = false,
            onItemSelected: (String) -> Unit,
            onBtnClick: () -> Unit = {}
        ) {
            // Tapping an item passes the string at that index of items, and the refresh button
            // calls onBtnClick, whose default does nothing; with cancelable true, a back press or
            // an outside touch closes the dialog without either callback.
            MaterialAlertDialogBuilder(ctx, R.style.Mezzo_MaterialAlertDialog)
                .setCancelable(cancelable)
                .setTitle(ctx.getString(titleRes))
                .setItems(items.toTypedArray()) { dialog, which ->
                    onItemSelected.invoke(items[which])
                }
                .setPositiveButton(R.string.buttons_refresh) { _, _ -> onBtnClick.invoke() }
                .show()
        }
    }
}
