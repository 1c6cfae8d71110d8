/*
 * Drives the app's start-up. `launch` either shows the sign-in screen or runs `launchPhase1`,
 * which chooses between cached files and network data, parses the timetable and marks into `Vars`,
 * and hands off to `launchPhase2`. `launchPhase2` builds the main layout, the bottom navigation
 * and the first fragment. After that, a once-per-second connectivity loop calls `fetchNewData`
 * when the network returns; it reruns `launchPhase1` and animates the toolbar until `launchPhase2`
 * sets `done`. Every screen is swapped with `setContentView` on this one activity, so `toolbar`,
 * `navbar` and the sign-in button are rebound each time their layout is set.
 */
package com.mirenia.solen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class MainActivity : AppCompatActivity(), MainActivityListener {
    /**
     * Days parsed by `launchPhase1`, kept until `launchPhase2` copies them into `Vars.days` and
     * `Vars.dayMap`.
     */
    private var week: List<Day> = listOf()

    /**
     * `toastShowing` and `toastShown` are set together when the offline toast first appears, so it
     * shows once per activity instance however often `launchPhase1` retries. `toastOnShown`
     * likewise limits the "connected" toast to one, shown only after the offline one.
     */
    private var toastShowing: Boolean = false
    private var toastShown: Boolean = false
    private var toastOnShown: Boolean = false

    private lateinit var toolbar: TextView
    private lateinit var navbar: BottomNavigationView

    /**
     * Cleared by `fetchNewData` and set at the end of `launchPhase2`; this ends the toolbar
     * loading animation.
     */
    private var done: Boolean = false

    /**
     * Handle of the polling loop, kept so the next `setOnInternetAvailListener` call can cancel
     * it.
     */
    private var internetAvailListener: Job? = null

    /**
     * Suffix appended to the user's full name in the toolbar, chosen from `Parsing.userIsParent`.
     */
    private var role: String = " - Student"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Vars.fileDir = this.applicationContext.filesDir
        Vars.width = Util.getDisplayWidth(this)
        Vars.height = Util.getDisplayHeight(this)

        lifecycleScope.launch { launch() }
    }

    /**
     * Signs in from the sign-in screen or from SignInFragment's dialog: the fields are read from
     * the window that holds the pressed button.
     */
    override fun onLaunch(view: View) {
        onSignIn(view)
    }

    private fun onSignIn(view: View) {
        // The fields are looked up through `view.rootView`, so any window holding `usernameField`
        // and `passwordField` works. The account is saved before `isValid` checks it. On success,
        // `launch` starts over from the `haveSaved` check.
        var account = Account(view.rootView.findViewById<EditText>(R.id.usernameField).text.toString(),
            view.rootView.findViewById<EditText>(R.id.passwordField).text.toString(), 0)

        showSplashScreen()
        Account.save(account)

        lifecycleScope.launch {
            if (Account.isValid(account)) { launch() }
            else {
                showSignInScreen()
                Toast.makeText(applicationContext, "Neplatné přihlašovací údaje, zkuste to znovu", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Must run after every `setContentView` of the sign-in layout, because inflating it creates a
     * new button with no listener.
     */
    private fun setSignInButtonOnClick() {
        findViewById<Button>(R.id.signInButton).setOnClickListener {
            onSignIn(it)
        }
    }

    private fun setOnInternetAvailListener() {
        // Each launchPhase2 calls this again, so the loop of the one before is stopped first.
        internetAvailListener?.cancel()
        internetAvailListener = lifecycleScope.launch {
            while (true) {
                // Example of the three cases: online on every tick does nothing. On the tick that
                // sees a drop, the third branch only records false. The next offline tick shows
                // the no-connection text. The first tick back online sets the flag and calls
                // `fetchNewData`.
                if (Util.internetAvail(applicationContext) && !Vars.internetAvail) {
                    Vars.internetAvail = Util.internetAvail(applicationContext)

                    withContext(Dispatchers.Main) {
                        fetchNewData()
                    }
                }
                else if (!Vars.internetAvail) {
                    Vars.internetAvail = Util.internetAvail(applicationContext)

                    toolbar.text = "Bez připojení k internetu."
                }
                else {
                    Vars.internetAvail = Util.internetAvail(applicationContext)
                }
                // Connectivity is polled once a second for as long as the lifecycle scope lives.
                delay(1000)
            }
        }
    }

    /**
     * Starts two coroutines: a toolbar animation, and a `launchPhase1` rerun that ends in
     * `launchPhase2` setting `done`. It needs `toolbar` already bound, so it is used only after
     * `launchPhase2` has run once.
     */
    fun fetchNewData() {
        lifecycleScope.launch {
            done = false

            // `done` is checked once per 1200 ms cycle, so the animation can run up to that long
            // after loading finishes. The `toolbar` field is read on each step, so after
            // `launchPhase2` rebinds it, the new view is the one updated.
            while (!done) {
                toolbar.text = "Načítání nových dat"
                delay(300)
                toolbar.text = "Načítání nových dat."
                delay(300)
                toolbar.text = "Načítání nových dat.."
                delay(300)
                toolbar.text = "Načítání nových dat..."
                delay(300)
            }
            if (Parsing.userIsParent()) {
                role = " - Rodič"
            }
            else {
                role = " - Student"
            }
            // Without a user-data file or a `fullName` key, the toolbar asks the user to sign in
            // instead of showing a name.
            if (Util.fileToString(Vars.userDataFilePath) == "" ||
                !JSONObject(Util.fileToString(Vars.userDataFilePath)).has("fullName")) {
                toolbar.text = "Přihlašte se, prosím."
            }
            else {
                toolbar.text = JSONObject(Util.fileToString(Vars.userDataFilePath)).getString("fullName") +
                        role
            }
        }

        lifecycleScope.launch { launchPhase1() }
    }

    /**
     * Shows the splash first, so the screen is not left on an old layout while the account check
     * runs.
     */
    fun launch() {
        showSplashScreen()

        lifecycleScope.launch {
            if (!Account.haveSaved()) {
                showSignInScreen()

                return@launch
            }

            launchPhase1()
        }
    }

    private fun launchPhase1() {
        var toastOff: Toast = Toast.makeText(applicationContext, "Nelze načíst data, zkuste se připojit k internetu.", Toast.LENGTH_LONG)
        var toastOn: Toast = Toast.makeText(applicationContext, "Připojeno k internetu.", Toast.LENGTH_SHORT)

        lifecycleScope.launch {
            Vars.internetAvail = Util.internetAvail(applicationContext)

            // A cache counts only if its file exists and is non-empty.
            Vars.timeTableAvailOffline = Util.fileExists(Vars.timeTableFilePath) && !Util.fileIsEmpty(Vars.timeTableFilePath)
            Vars.marksAvailOffline = Util.fileExists(Vars.marksFilePath) && !Util.fileIsEmpty(Vars.marksFilePath)


            // The "connected" toast needs `toastShown`, so it appears only after an offline toast
            // was shown in this activity.
            if (toastShown && Vars.internetAvail && !toastOnShown) {
                toastOnShown = true
                toastOn.show()
            }

            // Offline with a cached timetable: the app is built from the files without touching
            // the network.
            if (Vars.timeTableAvailOffline && !Vars.internetAvail) {
                if (toastShowing && !toastShown) {
                    toastOff.cancel()
                }

                var timeTable: String = Util.fileToString(Vars.timeTableFilePath)
                Vars.marksJSON = Util.fileToString(Vars.marksFilePath)

                // An empty marks file is replaced with a JSON message object, so `parseMarksJSON`
                // always gets an object to parse.
                if (Vars.marksJSON == "") {
                    Vars.marksJSON = "{\"message\": \"Zatím žádné známky, zkuste aktualizovat data.\"}"
                }

                if (timeTable != "") {
                    if (toastShowing && !toastShown) {
                        toastOff.cancel()
                    }

                    week = Parsing.parseTimeTableJSON(timeTable)
                    Vars.marks = Parsing.parseMarksJSON(Vars.marksJSON)

                    launchPhase2()
                    return@launch
                }

                if (!toastShown) {
                    toastOff.show()

                    toastShowing = true
                    toastShown = true
                }

                // The cached timetable was empty, so this retries at once, without the one-second
                // delay used below.
                launchPhase1()
                return@launch
            }
            else {
                // `setupAPI` runs on every pass through this branch, including each retry.
                Network.setupAPI()
                if (!Vars.internetAvail) {
                    if (Vars.timeTableAvailOffline) {
                        if (toastShowing && !toastShown) {
                            toastOff.cancel()
                        }

                        var timeTable: String = Util.fileToString(Vars.timeTableFilePath)
                        if (timeTable != "") {
                            if (toastShowing && !toastShown) {
                                toastOff.cancel()
                            }

                            week = Parsing.parseTimeTableJSON(timeTable)
                            launchPhase2()
                            return@launch
                        }
                        else {
                            toastOff.show()
                        }

                        launchPhase1()
                        return@launch
                    }

                    if (!toastShown) {
                        toastOff.show()

                        toastShowing = true
                        toastShown = true
                    }
                    // Tries again after a second, as the connectivity check does.
                    delay(1000)
                    launchPhase1()
                    return@launch
                } else {
                    if (toastShowing && !toastShown) {
                        toastOff.cancel()
                    }

                    var timeTable: String = Network.getTimeTableJSON()
                    // The result of the save becomes the offline flag, so a failed write leaves
                    // the timetable marked as unavailable offline.
                    Vars.timeTableAvailOffline = Util.saveStringToFile(Vars.timeTableFilePath, timeTable)

                    week = Parsing.parseTimeTableJSON(timeTable)

                    // Marks load in their own coroutine and `launchPhase2` is entered without
                    // waiting for them. `Vars.marks` keeps its earlier value until the parse here
                    // finishes.
                    lifecycleScope.launch {
                        Vars.marksJSON = "{\"message\": \"Zatím žádné známky, zkuste aktualizovat data.\"}"

                        Vars.marksJSON = Network.getMarksJSON()
                        Vars.marksAvailOffline = Util.saveStringToFile(Vars.marksFilePath, Vars.marksJSON)

                        Vars.marks = Parsing.parseMarksJSON(Vars.marksJSON)
                    }

                    launchPhase2()
                    return@launch
                }
            }
        }
    }

    private fun launchPhase2() {
        Vars.days = week

        var i = 0

        // Keys are the day's position in `week`; for example, a five-day week gives keys 0 to 4.
        for (d in week) {
            Vars.dayMap.put(i, d)

            ++i
        }

        setContentView(R.layout.activity_main)

        toolbar = findViewById(R.id.toolbar)
        role = if (Parsing.userIsParent()) " - Rodič" else " - Student"
        if (Util.fileToString(Vars.userDataFilePath) == "" ||
            !JSONObject(Util.fileToString(Vars.userDataFilePath)).has("fullName")) {
            toolbar.text = "Přihlašte se, prosím."
        }
        else {
            toolbar.text = JSONObject(Util.fileToString(Vars.userDataFilePath)).getString("fullName") +
                    role
        }

        navbar = findViewById(R.id.bottomNav)

        // Nastavení výchozího fragmentu
        var startFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

        // The fragment type already in the container survives a rerun as a fresh instance; for
        // example, a shown `MarksFragment` is replaced by a new one with the marks tab selected.
        // `selectedItemId` is set before the listener is attached, so selecting it does not commit
        // a second transaction.
        if ((startFragment == null) || (startFragment is CalWeekFragment)) {
            startFragment = CalWeekFragment()
            navbar.selectedItemId = R.id.nav_timetable
        }
        if (startFragment is MarksFragment) {
            startFragment = MarksFragment()
            navbar.selectedItemId = R.id.nav_marks
        }
        if (startFragment is MenuFragment) {
            startFragment = MenuFragment()
            navbar.selectedItemId = R.id.nav_menu
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, startFragment)
            .commit()

        // Each tab press commits a new fragment instance; returning `true` marks the item as
        // selected, and `false` leaves unknown ids unhandled.
        navbar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_timetable -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, CalWeekFragment())
                        .commit()
                    true
                }
                R.id.nav_marks -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, MarksFragment())
                        .commit()
                    true
                }
                R.id.nav_menu -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, MenuFragment())
                        .commit()
                    true
                }
                else -> false
            }
        }

        // Restarted on every `launchPhase2`, because each `fetchNewData` leads back here.
        setOnInternetAvailListener()

        // Set last, after the toolbar text is in place, so the animation in `fetchNewData` stops
        // and can write the final name and role.
        done = true
    }

    fun showSignInScreen() {
        setContentView(R.layout.activity_sign_in)

        setSignInButtonOnClick()
    }

    /**
     * The status bar turns black, and `Glide` plays the `loading` drawable in the splash image
     * view.
     */
    private fun showSplashScreen() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)

        lifecycleScope.launch {
            setContentView(R.layout.activity_splash_screen)

            val splashBG: ImageView = findViewById(R.id.loading_gif)
            Glide.with(applicationContext).load(R.drawable.loading).into(splashBG)
        }
    }

    companion object {
        /**
         * Sends the user to the home screen and finishes the activity when one is passed.
         * `FLAG_ACTIVITY_NEW_TASK` lets this start from a context that is not an activity.
         */
        fun quit(context: Context) {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)

            if (context is AppCompatActivity) {
                context.finish()
            }
        }
    }
}
