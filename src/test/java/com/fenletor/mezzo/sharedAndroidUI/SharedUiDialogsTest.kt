/*
 * Runs shared UI pieces under Robolectric with the module's string resources. UiText values are
 * resolved against the application context. MezzoTwoButtonDialog is composed into an activity, and
 * its texts are read back through the compose semantics tree of the dialog window.
 * NewMezzoProgressDialog is shown on an activity, its message TextView is updated, and then it is
 * cancelled. composeTexts walks the view hierarchy down to compose roots, and textsOf gathers
 * their text depth first.
 */
package com.fenletor.mezzo.sharedAndroidUI

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenletor.mezzo.sharedAndroidUI.compose.dialogs.MezzoTwoButtonDialog
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedUiDialogsTest {

    @Test
    fun uiTextResolvesResourcesMessagesAndEmpty() {
        val context = RuntimeEnvironment.getApplication()
        // The argument "first" fills the placeholder in the resource, which gives "Enter a valid
        // first name".
        assertEquals(
            "Enter a valid first name",
            UiText.StringResource(R.string.my_users_error_name, "first").asString(context)
        )
        // An exception with a message resolves to that message as it stands.
        assertEquals("Timed out", UiText.fromThrowable(Exception("Timed out")).asString(context))
        // An exception with no message falls back to the generic text.
        assertEquals("Something went wrong", UiText.fromThrowable(Exception()).asString(context))
        // When a fallback resource is passed, a message-less exception resolves to that resource
        // instead of the generic text.
        assertEquals(
            "Please wait…",
            UiText.fromThrowable(Exception(), R.string.dialog_replace_please_wait).asString(context)
        )
        assertEquals("", UiText.Empty.asString(context))
    }

    @Test
    fun twoButtonDialogShowsTitleMessageAndButtons() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            MezzoTwoButtonDialog(
                R.string.dialog_title, R.string.dialog_message,
                R.string.dialog_button_ok, R.string.dialog_button_cancel, {}, {}
            )
        }
        // Running the pending main-looper work lets the dialog window be created and composed
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog lives in its own window, so its decor view is searched rather than the
        // activity's.
        val texts = composeTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        // Compared as a set, so the order in which the semantics tree lists the texts does not
        // matter.
        assertEquals(setOf("Dialog title", "Dialog message", "OK", "Cancel"), texts.toSet())
    }

    @Test
    fun progressDialogShowsItsMessageUntilCancelled() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val progress = NewMezzoProgressDialog()

        progress.show(activity)
        val dialog = ShadowDialog.getLatestDialog()
        // The message is shown in the title_text view, and the same instance is checked again
        // after setMessage.
        val text = dialog.findViewById<TextView>(R.id.title_text)
        assertEquals("Please wait…", text.text.toString())
        // setMessage updates the TextView already on screen in place; no new dialog is shown.
        progress.setMessage("Restoring 50%")
        assertEquals("Restoring 50%", text.text.toString())

        progress.cancel()
        assertFalse(dialog.isShowing)
    }

    /** The texts in the compose semantics tree under [view]. */
    private fun composeTexts(view: View): List<String> = when (view) {
        is ViewRootForTest -> textsOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Uses the unmerged tree, so each node's own text is collected. A node's texts come before
     * those of its children, in preorder.
     */
    private fun textsOf(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::textsOf)
}
