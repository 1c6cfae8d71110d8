/*
 * Stand-in for the phone: Robolectric hosts the app and starts MainActivity as the launcher would,
 * with the stand-in school API (SchoolServer) answering its web calls. The README's start command
 * runs it (its name ends in no "Test", so the test command leaves it out):
 *   -Dsolen.user / -Dsolen.password  typed into the sign-in screen, then signInButton is pressed
 *   -Dsolen.taps=nav_menu,menu_button_about  ids of the views to press next, one after another
 * It writes what the screen shows at the end to target/screen.png.
 */
package com.mirenia.solen.stubs

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirenia.solen.MainActivity
import com.mirenia.solen.R
import com.mirenia.solen.Vars
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Phone {
    @Test
    fun start() {
        val server = SchoolServer().start()
        Vars.apiBaseUrl = server.baseUrl
        setOnline(true)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { activity.findViewById<View>(R.id.usernameField) != null }

        System.getProperty("solen.user")?.let { user ->
            signIn(activity, user, System.getProperty("solen.password", ""))
            runUntil { activity.findViewById<View>(R.id.usernameField) != null || activity.findViewById<View>(R.id.bottomNav) != null }
        }
        for (name in System.getProperty("solen.taps", "").split(",").filter { it.isNotBlank() }) {
            tap(activity, name)
            runUntil(1000) { false }
        }

        val file = File("target/screen.png")
        screenshot(activity, file)
        println("Screen written to ${file.absolutePath}")
        server.stop()
    }

    companion object {
        /** The phone's network: Wi-Fi when online, no transport at all when offline. */
        fun setOnline(online: Boolean) {
            val manager = RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = ShadowNetworkCapabilities.newInstance()
            // Offline keeps the active network and only gives it capabilities with no transport.
            // On a real phone with no connection, ConnectivityManager.getActiveNetwork gives null.
            if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }

        /**
         * Lets the app's main-thread work and its clock run (50 ms a step) while its network calls
         * finish on their own threads, until done() or timeoutMs of real time; returns done().
         */
        fun runUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                // Each step moves the app's clock 50 ms while only about 10 ms of real time
                // passes, so the app's delays run much faster than on a phone.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) return true
                Thread.sleep(10)
            }
            return done()
        }

        /** Types into the sign-in fields of the dialog on top, else of the activity, and presses its button. */
        fun signIn(activity: Activity, username: String, password: String) {
            val root = topWindow(activity)
            root.findViewById<EditText>(R.id.usernameField).setText(username)
            root.findViewById<EditText>(R.id.passwordField).setText(password)
            root.findViewById<View>(R.id.signInButton).performClick()
        }

        /** Presses the view with that id in the dialog on top, else in the activity. */
        fun tap(activity: Activity, name: String) {
            val id = if (":" in name) activity.resources.getIdentifier(name, null, null)
                else activity.resources.getIdentifier(name, "id", activity.packageName)
            val view = topWindow(activity).findViewById<View>(id)
            if (view != null) view.performClick()
            else activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = id
        }

        fun topWindow(activity: Activity): View =
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView

        fun screenshot(activity: Activity, file: File) {
            val view = topWindow(activity)
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
