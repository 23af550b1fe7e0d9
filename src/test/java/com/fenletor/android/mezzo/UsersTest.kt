/*
 * Drives the hub-users screens from the main screen's drawer and checks what each one shows and
 * what it changes on the cloud and the hub. Before each test, Stands starts and users 1 to 4 are
 * added to the cloud. Most tests then call hubWithBobAndRequests before opening any screen. The
 * private helpers all act on the view of the main activity's shown fragment. Because loading and
 * saving are asynchronous, every check polls with awaitMain until the screen, the cloud record or
 * the hub record matches, and fails once that poll gives up.
 */
package com.fenletor.android.mezzo

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.mezzo.sphereUsers.UsersFragment
import com.fenletor.mezzo.sphereUsers.screens.changePassword.ChangePasswordFragment
import com.fenletor.mezzo.sphereUsers.screens.changePinCode.ChangePinCodeFragment
import com.fenletor.mezzo.sphereUsers.screens.editUser.EditUserFragment
import com.fenletor.mezzo.sphereUsers.screens.requestDetails.RequestDetailsFragment
import com.fenletor.standin.cloud.CloudStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.fenletor.mezzo.sphereUsers.R as UsersR

/** The hub's users: list and requests, edit a user, change password and PIN, answer a request. */
@RunWith(RobolectricTestRunner::class)
class UsersTest {
    /**
     * A new Stands per test instance, started in start and stopped in stop, so no cloud or hub
     * state carries over between tests.
     */
    private val stands = Stands()
    /**
     * A getter, so each use reads stands.cloud afresh instead of a value captured when the test
     * object was built.
     */
    private val cloud get() = stands.cloud
    /**
     * getValue throws NoSuchElementException while the cloud has no hub with this serial, so this
     * is only read after a test has added one.
     */
    private val hub get() = cloud.hubs.getValue("MZ000001")

    @Before
    fun start() {
        stands.start()
        // Merges the name and phone fields into user 1's existing field map, replacing any same
        // keys. The last name "Lee" is what tests later wait for as a sign that the edit screen
        // has loaded user 1.
        cloud.users.getValue(1L).fields += mapOf("first_name" to "Ann", "last_name" to "Lee", "phone_number" to "+4412345670")
        // Users 2 to 4 carry only a preferred name, and that name is the exact row text tapRow
        // matches, e.g. "Bob".
        cloud.users[2L] = CloudStandIn.User(2L, "bob@example.com", "Bobs-pass-1", mutableMapOf("preferred_name" to "Bob"))
        cloud.users[3L] = CloudStandIn.User(3L, "cid@example.com", "Cids-pass-1", mutableMapOf("preferred_name" to "Cid"))
        cloud.users[4L] = CloudStandIn.User(4L, "dee@example.com", "Dees-pass-1", mutableMapOf("preferred_name" to "Dee"))
    }

    /**
     * Expression body, so stop returns whatever stands.stop returns.
     */
    @After
    fun stop() = stands.stop()

    /** Ann's hub with Bob as [bobsRole] and the join requests of Cid and Dee. */
    private fun hubWithBobAndRequests(annsRole: String = "admin", bobsRole: String = "guest") {
        // User 1 owns the hub only as admin. With annsRole "guest" the owner id becomes 2, so Bob
        // is then the owner.
        stands.addHub(annsRole, ownerId = if (annsRole == "admin") 1 else 2)
        // Bob is hub user number 2 with code "5555". The same "code" key is where a PIN change for
        // user 1 is later checked.
        hub.unitUsers[2L] = mutableMapOf("number" to 2, "name" to "Bob", "role" to bobsRole, "code" to "5555")
        // Request ids are 10 plus the asking user's id: 13 for Cid and 14 for Dee, both aimed at
        // hub MZ000001.
        listOf(3L, 4L).forEach { cloud.joinRequests[10 + it] = CloudStandIn.JoinRequest(10 + it, it, "MZ000001") }
    }

    /** Opens the drawer's Users entry on the main screen. */
    private fun openUsers(): MainActivity {
        val main = stands.openMain()
        // Clicks the drawer entry directly, without opening the drawer first.
        main.findViewById<View>(R.id.userListItem).performClick()
        assertTrue(awaitMain { main.shownFragment is UsersFragment })
        return main
    }

    private fun MainActivity.texts() = shownFragment.view?.shownTexts().orEmpty()

    /** Taps the row that shows [text] in the users' or the requests' list. */
    private fun MainActivity.tapRow(text: String) {
        // Returns the direct children of each RecyclerView as rows. ViewPager2's internal
        // RecyclerView, whose adapter is the FragmentStateAdapter, is skipped as a row source, so
        // its pages are searched inside for their own lists instead.
        fun rows(v: View): List<View> = when {
            v is RecyclerView && v.adapter !is FragmentStateAdapter -> (0 until v.childCount).map { v.getChildAt(it) }
            v is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        // A lambda, so the search reruns on every poll and finds rows bound after the list loads.
        // The match is an exact text, not a substring.
        val row = { rows(shownFragment.requireView()).firstOrNull { text in it.shownTexts() } }
        // The row is fetched again before the click, because the adapter may rebind its views
        // between polls.
        assertTrue(awaitMain { row() != null })
        row()!!.performClick()
    }

    private fun MainActivity.showTab(position: Int) {
        // Tab 0 is the member list and tab 1 the requests, as the tests' expected texts show.
        shownFragment.requireView().findViewById<ViewPager2>(UsersR.id.pager).currentItem = position
    }

    private fun MainActivity.type(id: Int, text: String) {
        // Sets the text straight on the view, with no key events, so only text-change listeners
        // see the input.
        shownFragment.requireView().findViewById<TextView>(id).text = text
    }

    private fun MainActivity.tap(id: Int) = shownFragment.requireView().findViewById<View>(id).performClick()

    /** Picks [item] in the role list, as a tap on it in the drop-down does. */
    private fun MainActivity.pickRole(item: String) {
        val role = shownFragment.requireView().findViewById<AutoCompleteTextView>(UsersR.id.et_role)
        // first throws NoSuchElementException when item is not in the adapter, which fails the
        // test with that error.
        val position = (0 until role.adapter.count).first { role.adapter.getItem(it) == item }
        // filter = false puts the text in without filtering the adapter or opening the drop-down.
        role.setText(item, false)
        // Calls the item listener directly, passing a ListView over the same adapter as the
        // parent, a null view, and the position as the id. For "Family" at position 1, both
        // position and id are 1.
        role.onItemClickListener.onItemClick(ListView(this).apply { adapter = role.adapter }, null, position, position.toLong())
    }

    /**
     * Also waits for a created view, because the helpers use requireView, which throws while the
     * fragment has none.
     */
    private inline fun <reified T> MainActivity.awaitScreen() = assertTrue(awaitMain { shownFragment is T && shownFragment.view != null })

    /** Opens the signed-in user's own screen and there taps [button], which opens the screen [T]. */
    private inline fun <reified T> openFromOwnUser(button: Int): MainActivity {
        hubWithBobAndRequests()
        val main = openUsers()
        // The signed-in user's own row, the one labelled "You" in the list.
        main.tapRow("Ann")
        main.awaitScreen<EditUserFragment>()
        // The button shows before the user loads, and does nothing until the screen shows the user.
        assertTrue(awaitMain { main.texts().contains("Lee") && main.shownFragment.requireView().findViewById<View>(button).isShown })
        main.tap(button)
        main.awaitScreen<T>()
        return main
    }

    @Test
    fun theListShowsEachUserOnceWithYouOnTheSignedInOneAndThePendingRequests() {
        hubWithBobAndRequests()
        val main = openUsers()
        assertTrue(awaitMain { main.texts().containsAll(listOf("Member list", "Requests", "Ann", "Bob", "You")) })
        assertEquals(1, main.texts().count { it == "Ann" })
        assertEquals(1, main.texts().count { it == "You" })

        main.showTab(1)
        assertTrue(awaitMain { main.texts().containsAll(listOf("Cid", "cid@example.com", "Dee", "dee@example.com")) })
    }

    @Test
    fun theSignedInUsersNameAndAnotherUsersRoleAreSavedAndHeIsRemoved() {
        hubWithBobAndRequests()
        val main = openUsers()
        main.tapRow("Ann")
        main.awaitScreen<EditUserFragment>()
        assertTrue(awaitMain { main.texts().contains("Lee") })
        main.type(UsersR.id.et_pref_name, "Annie")
        main.tap(UsersR.id.btn_save)
        // Passes only once the cloud stores the new preferred name, so a screen that merely shows
        // "Annie" is not enough.
        assertTrue(awaitMain { cloud.users.getValue(1L).fields["preferred_name"] == "Annie" })

        main.onBackPressedDispatcher.onBackPressed()
        main.awaitScreen<UsersFragment>()
        main.tapRow("Bob")
        main.awaitScreen<EditUserFragment>()
        assertTrue(awaitMain { main.texts().contains("Guest") })
        // No save follows, so the test expects picking the role alone to send it. The drop-down
        // shows "Family", while the cloud stores "family".
        main.pickRole("Family")
        assertTrue(awaitMain { hub.unitUsers.getValue(2L)["role"] == "family" })

        // The same screen removes him from the hub.
        main.tap(UsersR.id.btn_save)
        // The removal waits on a confirmation dialog, which tapDialogOk accepts.
        tapDialogOk()
        assertTrue(awaitMain { 2L !in hub.unitUsers })
        main.awaitScreen<UsersFragment>()
    }

    @Test
    fun aWrongOldPasswordShowsItsErrorAndAValidChangeLetsTheNewPasswordSignIn() {
        val main = openFromOwnUser<ChangePasswordFragment>(UsersR.id.btn_change_password)

        main.type(UsersR.id.et_old_password, "Not-mine-1")
        main.type(UsersR.id.et_new_password, "New-pass-22")
        main.type(UsersR.id.et_rep_new_password, "New-pass-22")
        main.tap(UsersR.id.btn_save)
        // Searches the whole window's decor view, not only the fragment's view.
        assertTrue(awaitMain { "The password is not correct" in main.window.decorView.shownTexts() })
        // The wrong old password must leave the cloud's password untouched.
        assertEquals("Secret-123", cloud.users.getValue(1L).password)

        // Only the old password is retyped; both new-password fields keep what was typed above.
        main.type(UsersR.id.et_old_password, "Secret-123")
        main.tap(UsersR.id.btn_save)
        assertTrue(awaitMain { main.shownFragment is EditUserFragment })
        // A real sign-in with the new password. awaitWithMain rethrows its error or fails after 30
        // s, so a rejected password fails the test.
        GlobalContext.get().get<IAuthInteractor>().getSignInCompletable("ann@example.com", "New-pass-22").awaitWithMain()
    }

    @Test
    fun aPinChangeReachesTheHubsUser() {
        val main = openFromOwnUser<ChangePinCodeFragment>(UsersR.id.btn_change_pin_code)

        main.type(UsersR.id.et_new_pin, "12345678")
        main.type(UsersR.id.et_rep_new_pin, "12345678")
        main.tap(UsersR.id.btn_save)
        // Waits for the PIN on the hub device's own user 1, reached through stands.hubs, which
        // must hold exactly one hub.
        assertTrue(awaitMain { stands.hubs.single().users.getValue(1).pin == "12345678" })
        // The cloud's record of that hub user must show the same code.
        assertEquals("12345678", hub.unitUsers.getValue(1L)["code"])
        main.awaitScreen<EditUserFragment>()

        // Show PIN reads it back.
        main.tap(UsersR.id.btn_get_pin)
        // The latest dialog must show the PIN the test just set.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.shownTexts()?.contains("12345678") == true })
    }

    @Test
    fun approvingARequestAddsTheUserWithTheRolePickedAndRejectingRemovesTheRequest() {
        hubWithBobAndRequests()
        val main = openUsers()
        main.showTab(1)
        main.tapRow("Cid")
        main.awaitScreen<RequestDetailsFragment>()
        assertTrue(awaitMain { main.texts().contains("cid@example.com") })
        main.pickRole("Family")
        main.tap(UsersR.id.btn_approve)
        tapDialogOk()
        // Reading with [] gives null until user 3 is added, so the poll simply keeps waiting.
        assertTrue(awaitMain { hub.unitUsers[3L]?.get("role") == "family" })
        main.awaitScreen<UsersFragment>()

        main.showTab(1)
        main.tapRow("Dee")
        main.awaitScreen<RequestDetailsFragment>()
        main.tap(UsersR.id.btn_reject)
        tapDialogOk()
        // Both requests must be gone: Cid's (13), removed by the approval, and Dee's (14), removed
        // by the rejection.
        assertTrue(awaitMain { cloud.joinRequests.isEmpty() })
        // Rejecting must not add Dee to the hub.
        assertFalse(4L in hub.unitUsers)
    }

    @Test
    fun aJoinRequestPushTellsTheAdminAndOpensTheUsers() {
        hubWithBobAndRequests()
        stands.openMain()
        val app = RuntimeEnvironment.getApplication()
        // Granted before the push, so the app may post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliverPush("code" to "60", "unit_device" to "MZ000001", "text" to "Cid asks to join")

        // single fails unless exactly one posted notification carries the push's text.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString(Notification.EXTRA_TEXT) == "Cid asks to join" }
        // The intent that tapping the notification would send.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // The deep-link ids must include the users graph, so the tap lands in the users screens.
        assertTrue(UsersR.id.users_graph in opened.getIntArrayExtra(NavController.KEY_DEEP_LINK_IDS)!!)
    }

    // ---- rules -------------------------------------------------------------------------------

    @Test
    fun aGuestSeesNoRequestsAndCannotChangeAnAdminsRole() {
        // With Ann as a guest, Bob becomes both admin and owner.
        hubWithBobAndRequests(annsRole = "guest", bobsRole = "admin")
        val main = openUsers()
        assertTrue(awaitMain { main.texts().containsAll(listOf("Ann", "Bob", "Admin")) })
        main.tapRow("Bob")
        main.awaitScreen<EditUserFragment>()
        assertTrue(awaitMain { main.texts().contains("Admin") })
        val view = main.shownFragment.requireView()
        // A guest viewing an admin sees no role control, no save button and no change-password
        // button.
        assertFalse(view.findViewById<View>(UsersR.id.role).isShown)
        assertFalse(view.findViewById<View>(UsersR.id.btn_save).isShown)
        assertFalse(view.findViewById<View>(UsersR.id.btn_change_password).isShown)

        main.onBackPressedDispatcher.onBackPressed()
        main.awaitScreen<UsersFragment>()
        main.showTab(1)
        // The requests tab shows the permission-denied text and no request rows.
        assertTrue(awaitMain { main.texts().contains(main.getString(UsersR.string.my_users_permission_denied)) })
        assertFalse(main.texts().contains("Cid"))
    }
}
