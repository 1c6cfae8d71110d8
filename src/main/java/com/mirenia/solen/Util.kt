/*
 * Helpers for screen size, files under Vars.fileDir, connectivity and conversion between dp and
 * pixels. Every file helper resolves its path against that directory. saveStringToFile and
 * deleteFile answer with a Boolean, and fileToString falls back to an empty string, while
 * fileIsEmpty reads without checks.
 */
package com.mirenia.solen

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.DisplayMetrics
import android.view.WindowManager
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

class Util {
    companion object {
        /**
         * Metrics come from the window manager's default display, in pixels.
         */
        private fun getDisplayMetrics(context: Context): DisplayMetrics {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics
        }
        fun getDisplayHeight(context: Context): Int {
            return getDisplayMetrics(context).heightPixels
        }
        fun getDisplayWidth(context: Context): Int {
            return getDisplayMetrics(context).widthPixels
        }
        /**
         * Creates a missing file first and replaces any existing text with UTF-8 text. Returns
         * false when creation throws, for example because the parent folder is missing, or when
         * the file cannot be written.
         */
        fun saveStringToFile(filePath: String, s: String) : Boolean {
            val file = File(Vars.fileDir, filePath)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (_:IOException) {
                    return false
                }
            }
            return if (file.canWrite()) {
                file.writeText(s, Charset.forName("UTF-8"))
                true
            } else false
        }
        /**
         * A missing file, an unreadable file and a failed read all yield the empty string, so
         * callers cannot tell them apart from an empty file.
         */
        fun fileToString(filePath: String) : String {
            val file = File(Vars.fileDir, filePath)
            var text = ""
            if (file.exists() && file.canRead()) {
                try {
                    text = file.readText()
                } catch (_:IOException) {  }
            }
            return text
        }
        fun fileExists(filePath: String) : Boolean {
            return File(Vars.fileDir, filePath).exists()
        }
        /**
         * Unlike fileToString, this reads without checking, so a missing file throws
         * FileNotFoundException; call fileExists first.
         */
        fun fileIsEmpty(filePath: String): Boolean {
            val file = File(Vars.fileDir, filePath)
            return file.readText() == ""
        }
        /**
         * Only cellular and Wi-Fi transports count. No active network, null capabilities or
         * another transport such as Ethernet give false, and whether the network reaches the
         * internet is not checked.
         */
        fun internetAvail(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = manager.activeNetwork
            val networkCapabilities = manager.getNetworkCapabilities(network)

            networkCapabilities?.run {
                if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
                if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
            }
            return false
        }
        /**
         * A missing file counts as deleted and returns true; a file that stays returns false.
         */
        fun deleteFile(path: String) : Boolean {
            val file = File(Vars.fileDir, path)
            return if (file.exists()) {
                try {
                    file.delete()
                } catch (_:IOException) { false }
            } else true
        }
        /**
         * Divides by density, then truncates: 100 pixels at density 2.625 gives 38.09, returned as
         * 38.
         */
        fun pixelsToDp (pixels: Int, resources: Resources) : Int {
            val density = resources.displayMetrics.density
            return (pixels / density).toInt()
        }
        /**
         * 16 dp at density 2.625 gives 42.0, so 42; fractions are truncated, not rounded.
         */
        fun dpToPixels (dp: Int, resources: Resources) : Int {
            val density = resources.displayMetrics.density
            return (dp*density).toInt()
        }
    }
}
