/*
 * Drives MainActivity end to end under Robolectric against a SchoolServer that is started fresh
 * for each test. The tests check sign-in, loading, offline use, the tabs, settings, sign-out and
 * the about links through screen text, toasts, intents and saved files. setUp resets the Vars
 * fields the app reads, so no test sees another test's account, marks or chosen day. Every test
 * begins through start or signedIn, then pumps the main looper with Phone.runUntil until the app's
 * asynchronous work shows on screen. tap leaves 200 ms after each press so transactions and
 * dialogs can settle before the next step.
 */
package com.mirenia.solen

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.mirenia.solen.stubs.Phone
import com.mirenia.solen.stubs.SchoolServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The app's jobs, run as MainActivity under Robolectric with the stand-in school API. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Stopped in tearDown. Some tests also stop it early to make the API unreachable.
     */
    private lateinit var server: SchoolServer
    /**
     * Kept so that start can tear down the previous activity; it is null until the first start.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        server = SchoolServer().start()
        // All of the app's web calls go to this server through Vars.apiBaseUrl. The
        // failed-user-data test replaces the URL with its own server.
        Vars.apiBaseUrl = server.baseUrl
        Vars.fileDir = RuntimeEnvironment.getApplication().filesDir
        // The marks are emptied so that signedIn's wait on Vars.marks.isNotEmpty() only passes
        // once this test's data has arrived.
        Vars.userData = ""
        Vars.marks = mapOf()
        Vars.selectedDay = 0
        // Every test starts online; the offline tests switch the network off themselves.
        Phone.setOnline(true)
    }

    @After
    fun tearDown() {
        server.stop()
        // Removes the handler that backOnlineWithoutUserDataAsksToSignIn installs, so later
        // crashes are not silently collected into its list.
        Thread.currentThread().uncaughtExceptionHandler = null
    }

    /** Starts the app as the launcher does, after the activity of an earlier start is gone. */
    private fun start(): MainActivity {
        // Pausing, stopping and destroying the earlier activity means that a second start in the
        // same test is a fresh launch. That launch can only use the saved files and Vars.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // Waits for either the sign-in screen or any toolbar text, whichever the saved state leads
        // to. The result is ignored here, so a launch that shows neither fails only at the test's
        // own assertions.
        Phone.runUntil { activity.findViewById<View>(R.id.usernameField) != null || toolbar(activity) != "" }
        return activity
    }

    private fun toolbar(activity: Activity) = activity.findViewById<TextView>(R.id.toolbar)?.text?.toString() ?: ""

    private fun signedIn(username: String, password: String, toolbarText: String): MainActivity {
        val activity = start()
        Phone.signIn(activity, username, password)
        // Needs both the expected toolbar text and non-empty marks, which setUp cleared, so the
        // test goes on only after this account's data has loaded.
        assertTrue(Phone.runUntil { toolbar(activity) == toolbarText && Vars.marks.isNotEmpty() })
        return activity
    }

    private fun student() = signedIn("jan.novak", "tajne-heslo", "Jan Novák - Student")

    /**
     * Collects the text of every TextView under the view, depth first in child order, so the lists
     * follow reading order. Buttons are TextViews and count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * The three data files that a successful load writes; the account file is checked separately.
     */
    private fun savedFiles() = listOf(Vars.timeTableFilePath, Vars.marksFilePath, Vars.userDataFilePath)
        .map { File(Vars.fileDir, it) }

    private fun tap(activity: Activity, vararg names: String) {
        for (name in names) {
            Phone.tap(activity, name)
            // A condition that is never true simply lets 200 ms of looper and real time pass.
            Phone.runUntil(200) { false }
        }
    }

    // 1 Start

    @Test
    fun firstStartShowsSignInScreen() {
        val activity = start()

        for (id in listOf(R.id.usernameField, R.id.passwordField, R.id.signInButton)) {
            assertNotNull(activity.findViewById(id))
        }
    }

    // 2 Sign in

    @Test
    fun signInSavesAccountAndOpensMainScreen() {
        val activity = student()

        // The account file holds the username and the password, each on its own line. The third
        // Account argument does not appear in it.
        assertEquals("jan.novak\ntajne-heslo\n", File(Vars.fileDir, Vars.accountDataFilePath).readText())
        assertNotNull(activity.findViewById(R.id.bottomNav))
    }

    @Test
    fun wrongPasswordShowsSignInScreenAgainWithToast() {
        val activity = start()
        Phone.signIn(activity, "jan.novak", "spatne-heslo")

        assertTrue(Phone.runUntil { ShadowToast.getTextOfLatestToast() == "Neplatné přihlašovací údaje, zkuste to znovu" })
        assertNotNull(activity.findViewById(R.id.signInButton))
    }

    // 3 Load data online

    @Test
    fun studentDataIsLoadedAndSaved() {
        student()

        assertTrue(savedFiles().all { it.readText().isNotEmpty() })
        assertEquals(listOf("M", "AJ"), Vars.marks.keys.toList())
        assertEquals(listOf("1", "3"), Vars.marks["M"]!!.map { it.grade })
    }

    @Test
    fun parentGetsFirstChildsTimetableAndMarks() {
        signedIn("eva.svobodova", "heslo-rodice", "Eva Svobodová - Rodič")

        assertEquals("S2", Vars.studentId)
        assertEquals(listOf(listOf("D", "AJ"), listOf()), Vars.days.map { day -> day.subjects.map { it.name } })
        assertEquals(listOf("D"), Vars.marks.keys.toList())
    }

    @Test
    fun failedUserDataRequestSavesNothingAndRetriesOnceASecond() {
        // The token is given, the user data is refused.
        val tokenCalls = AtomicInteger()
        // Port 0 lets the system choose a free port. The handler answers the token request and
        // refuses every other /api/ path with 401.
        val api = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        api.createContext("/api/") { exchange ->
            val token = exchange.requestURI.path == "/api/connect/token"
            if (token) tokenCalls.incrementAndGet()
            val body = (if (token) "{\"access_token\": \"t\"}" else "{\"error\": \"invalid_token\"}").toByteArray()
            exchange.sendResponseHeaders(if (token) 200 else 401, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        api.start()
        Vars.apiBaseUrl = "http://${api.address.hostString}:${api.address.port}/api"
        // A saved account makes the first launch load data without the sign-in screen, so the
        // refused request runs right away.
        Account.save(Account("jan.novak", "tajne-heslo", 0))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()

        assertTrue(Phone.runUntil { ShadowToast.getTextOfLatestToast() == "Nelze načíst data, zkuste se připojit k internetu." })
        // SystemClock.uptimeMillis is the Robolectric clock that runUntil moves forward. The bound
        // allows at most one new token call per elapsed second plus one: if 4200 ms elapse, 4200 /
        // 1000 = 4, and 4 + 1 allows 5.
        val clock = SystemClock.uptimeMillis()
        val calls = tokenCalls.get()
        Phone.runUntil(2000) { false }
        // Stopped before the assertions so the server thread is gone even when one of them fails.
        api.stop(0)
        assertTrue(tokenCalls.get() - calls <= (SystemClock.uptimeMillis() - clock) / 1000 + 1)
        // The refused answer must leave no user-data file behind.
        assertFalse(File(Vars.fileDir, Vars.userDataFilePath).exists())
    }

    // 4 Start with a saved account

    @Test
    fun savedAccountLoadsDataWithoutSignIn() {
        Account.save(Account("jan.novak", "tajne-heslo", 0))
        val activity = start()

        assertTrue(Phone.runUntil { toolbar(activity) == "Jan Novák - Student" })
        assertNull(activity.findViewById(R.id.usernameField))
    }

    // 5 Offline start

    private fun startOffline(): MainActivity {
        // Signs in while online so that every file is saved, then relaunches with no network. The
        // new activity can only read what was saved.
        student()
        Phone.setOnline(false)
        return start()
    }

    @Test
    fun offlineStartShowsSavedTimetable() {
        val activity = startOffline()

        assertTrue(Phone.runUntil { toolbar(activity) == "Bez připojení k internetu." })
        assertTrue("Pondělí 14. 12." in texts(activity.findViewById(R.id.layoutDayMain)))
    }

    @Test
    fun offlineStartWithNothingSavedShowsToast() {
        Account.save(Account("jan.novak", "tajne-heslo", 0))
        server.stop()
        Phone.setOnline(false)
        start()

        assertTrue(Phone.runUntil { ShadowToast.getTextOfLatestToast() == "Nelze načíst data, zkuste se připojit k internetu." })
    }

    // 6 Back online

    @Test
    fun backOnlineFetchesNewData() {
        val activity = startOffline()
        Phone.runUntil { toolbar(activity) == "Bez připojení k internetu." }
        // Emptying the timetable file lets the later check prove that the refresh wrote it again
        // once the network was back.
        File(Vars.fileDir, Vars.timeTableFilePath).writeText("")
        Phone.setOnline(true)

        assertTrue(Phone.runUntil { toolbar(activity).startsWith("Načítání nových dat") })
        assertTrue(Phone.runUntil { toolbar(activity) == "Jan Novák - Student" })
        assertTrue(File(Vars.fileDir, Vars.timeTableFilePath).readText().isNotEmpty())
        // Only the connectivity check keeps running: the refresh started no second one.
        assertTrue(Phone.runUntil { activity.lifecycleScope.coroutineContext[Job]!!.children.count() == 1 })
    }

    @Test
    fun backOnlineWithoutUserDataAsksToSignIn() {
        val activity = startOffline()
        Phone.runUntil { toolbar(activity) == "Bez připojení k internetu." }
        File(Vars.fileDir, Vars.userDataFilePath).delete()
        server.stop()
        val crashes = mutableListOf<Throwable>()
        // With the user data deleted and the server stopped, the refresh cannot succeed. Uncaught
        // exceptions on this thread go into crashes so that the test can assert the app survived.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        Phone.setOnline(true)

        assertTrue(Phone.runUntil { toolbar(activity).startsWith("Načítání nových dat") })
        // Three seconds with no condition give a delayed failure time to surface before the crash
        // list is checked.
        Phone.runUntil(3000) { false }
        assertEquals(listOf<Throwable>(), crashes)
        assertTrue(Phone.runUntil { toolbar(activity) == "Přihlašte se, prosím." })
    }

    // 7 Timetable tab

    private fun dayPage(activity: MainActivity, position: Int): View {
        // The pager jumps without animation, then gets time to create the page.
        activity.findViewById<ViewPager2>(R.id.dayPager).setCurrentItem(position, false)
        Phone.runUntil(200) { false }
        val calWeek = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // Finds the page by the tag "f" plus its position. FragmentStateAdapter gives that tag to
        // a page whose item id equals its position.
        return calWeek.childFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    /**
     * A matching view is returned without searching inside it, so matches nested inside a matching
     * ViewGroup are never reached.
     */
    private fun views(view: View, match: (View) -> Boolean): List<View> = when {
        match(view) -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), match) }
        else -> listOf()
    }

    @Test
    fun timetableShowsDayWithLessonsFreeHourAndDayEnd() {
        val activity = student()
        val day = dayPage(activity, 0)

        assertEquals(5, activity.findViewById<ViewPager2>(R.id.dayPager).adapter!!.itemCount)
        // The expected texts are lesson number, subject, room, time, teacher, a free hour with its
        // times, and the end-of-day line.
        assertTrue(texts(day).containsAll(listOf("Pondělí 14. 12.", "1", "M", "U12", "08:00 - 08:45",
            "Jana Dvořáková", "4", "Volno", "10:45 - 11:50", "Den končí v 12:35")))
        // The squiggly line joins the two CJ lessons.
        assertEquals(1, views(day) { it is ImageView }.size)
    }

    @Test
    fun lessonCardsAreColouredByKind() {
        val activity = student()
        // The fill colours of the card backgrounds, in page order. Because views stops at a match,
        // only the outermost cards count.
        fun colours(position: Int) = views(dayPage(activity, position)) { it is ViewGroup && it.background is GradientDrawable }
            .map { (it.background as GradientDrawable).color!!.defaultColor }
        fun colour(id: Int) = ContextCompat.getColor(activity, id)
        val normal = colour(R.color.primary_transparent_bg)

        // Day 0 has a free hour as its fourth card, day 1 starts with a substitution, and every
        // card on day 2 has the event colour.
        assertEquals(listOf(normal, normal, normal, colour(R.color.cal_week_free_transparent_bg), normal), colours(0))
        assertEquals(listOf(colour(R.color.cal_week_substitute_transparent_bg), normal, normal), colours(1))
        assertEquals(colour(R.color.cal_week_event_transparent_bg), colours(2).distinct().single())
    }

    @Test
    fun holidayPageShowsOnlyItsHeader() {
        val activity = signedIn("eva.svobodova", "heslo-rodice", "Eva Svobodová - Rodič")

        // A holiday page is expected to show its header text and nothing else.
        assertEquals(listOf("Úterý 15. 12."), texts(dayPage(activity, 1)))
    }

    @Test
    fun dayPagesAreRebuiltWhenTheActivityIsRecreated() {
        student()
        // recreate keeps the controller but builds a new activity, as a configuration change does,
        // so the day pages must be rebuilt from the app's state.
        val activity = controller!!.recreate().get()

        assertTrue(Phone.runUntil { toolbar(activity) == "Jan Novák - Student" })
        assertTrue("Pondělí 14. 12." in texts(dayPage(activity, 0)))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun dpAndPixelsConvertByDensity() {
        val resources = RuntimeEnvironment.getApplication().resources

        // xhdpi is density 2, so 20 dp gives 40 px and 20 px gives 10 dp.
        assertEquals(40, Util.dpToPixels(20, resources))
        assertEquals(10, Util.pixelsToDp(20, resources))
    }

    @Test
    fun chosenDayIsKeptAcrossTabs() {
        val activity = student()
        activity.findViewById<ViewPager2>(R.id.dayPager).setCurrentItem(3, false)
        // Leaving the timetable tab and coming back must restore page 3, not the first day.
        tap(activity, "nav_marks", "nav_timetable")

        assertEquals(3, activity.findViewById<ViewPager2>(R.id.dayPager).currentItem)
    }

    // 8 Marks tab

    @Test
    fun marksTabListsMarksBySubject() {
        val activity = student()
        tap(activity, "nav_marks")

        assertEquals(listOf("M", "1", "Lineární rovnice", "Váha 2, 2026-12-02", "3", "Zlomky", "Váha 1, 2026-12-09",
            "AJ", "2", "Present perfect", "Váha 1, 2026-12-07"), texts(activity.findViewById(R.id.root)))
    }

    @Test
    fun marksTabShowsPlaceholderWithoutMarks() {
        val activity = student()
        // The loaded marks are replaced with Parsing's no-marks result before the tab opens,
        // because the tab reads Vars.marks when it is built.
        Vars.marks = Parsing.parseMarksJSON("{\"message\": \"Zatím žádné známky, zkuste aktualizovat data.\"}")
        tap(activity, "nav_marks")

        assertEquals(listOf("Zatím žádné známky."), texts(activity.findViewById(R.id.root)))
    }

    // 9 Menu tab

    @Test
    fun menuTabShowsFourButtons() {
        val activity = student()
        tap(activity, "nav_menu")

        assertEquals(listOf("Nastavení", "Odhlásit se", "Přihlásit se", "O aplikaci"),
            texts(activity.findViewById(R.id.menu_layout_root)))
    }

    // 10 Settings

    @Test
    fun settingsLanguageButtonOpensLanguageDialog() {
        val activity = student()
        tap(activity, "nav_menu", "menu_button_settings")
        assertTrue(activity.supportFragmentManager.findFragmentByTag("fragment_settings") is SettingsFragment)
        tap(activity, "setting_language_button_choice")

        val dialog = ShadowDialog.getLatestDialog() as Dialogs.LanguageChange
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.runUntil(200) { false }
        assertFalse(dialog.isShowing)
    }

    // 11 Sign out

    @Test
    fun signOutRemovesAccountAndDataAndQuits() {
        val activity = student()
        // android:id/button1 is the AlertDialog positive button, which tap finds through its
        // package prefix. In the next test, button2 is the negative button.
        tap(activity, "nav_menu", "menu_button_sign_out", "android:id/button1")

        // The account file stays in place but is emptied, while the three data files are deleted.
        assertEquals("", File(Vars.fileDir, Vars.accountDataFilePath).readText())
        assertTrue(savedFiles().none { it.exists() })
        assertTrue(activity.isFinishing)
        // A fresh launch after signing out must land on the sign-in screen.
        assertNotNull(start().findViewById(R.id.signInButton))
    }

    @Test
    fun signOutDeclinedKeepsAccount() {
        val activity = student()
        tap(activity, "nav_menu", "menu_button_sign_out", "android:id/button2")

        // Declining closes the confirmation dialog but keeps both the activity and the account.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        assertTrue(Account.haveSaved())
    }

    // 12 Sign in from the menu

    @Test
    fun signInFromMenuDialogSwitchesAccount() {
        val activity = student()
        tap(activity, "nav_menu", "menu_button_sign_in")
        Phone.signIn(activity, "eva.svobodova", "heslo-rodice")

        assertTrue(Phone.runUntil { toolbar(activity) == "Eva Svobodová - Rodič" })
        // After switching accounts, the sign-in dialog must be gone from the fragment manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("fragment_sign_in"))
    }

    // 13 About

    private fun clickLink(activity: Activity, id: Int) {
        // Searches the dialog on top, else the activity. The click then fires the link's only
        // ClickableSpan directly, as a tap would, and single fails unless there is exactly one.
        val link = Phone.topWindow(activity).findViewById<TextView>(id)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
    }

    @Test
    fun aboutLinksOpenBrowserWhenOnline() {
        val activity = student()
        tap(activity, "nav_menu", "menu_button_about")
        clickLink(activity, R.id.sourceCode)

        // The started intent must be a browser view of the source link.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://code.example/author/solen", intent.dataString)
    }

    @Test
    fun aboutLinksShowToastWhenOffline() {
        val activity = student()
        Phone.setOnline(false)
        // Waits until the app has noticed the lost network before the link is clicked.
        Phone.runUntil { !Vars.internetAvail }
        tap(activity, "nav_menu", "menu_button_about")
        clickLink(activity, R.id.link)

        assertEquals("Bez připojení k internetu.", ShadowToast.getTextOfLatestToast())
        // Null, because no browser intent was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
