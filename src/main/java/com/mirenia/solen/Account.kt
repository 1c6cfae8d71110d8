/*
 * Stores the login name and password as two lines of a text file in Vars.fileDir and loads them
 * back into Vars. haveSaved creates the file if it is missing and reports whether both lines are
 * there and non-empty. isValid copies the account into Vars, then requests a token through Network
 * on the IO dispatcher. An account counts as valid when the JSON response has no "error" key.
 */
package com.mirenia.solen

import java.io.File
import java.nio.charset.Charset

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * error is 0 when both values were read and 1 when the file was incomplete; only haveSaved reads
 * it.
 */
class Account(val username: String, val password: String, private val error: Int) {

    companion object {
        private fun parseAccountDataFile(file: File): Account {
            val data = file.readLines()
            // 0 = NONE
            // 1 = INVALID
            return if (data.size >= 2 && data[0] != "" && data[1] != "") {
                Account(data[0], data[1], 0)
            } else {
                Account("", "", 1)
            }
        }

        fun clearAccountFile() {
            File(Vars.fileDir, Vars.accountDataFilePath).apply {
                // Deleting and then recreating leaves an empty file, so the next haveSaved call
                // reports false.
                this.delete()
                this.createNewFile()
            }
        }

        fun haveSaved() : Boolean {
            // try to read account_data.txt
            val accFile = File(Vars.fileDir, Vars.accountDataFilePath)

            return if (!accFile.exists()) {
                // On first use this creates an empty file and returns false without changing Vars.
                accFile.createNewFile()
                false
            } else {
                val acc = parseAccountDataFile(accFile)

                // Vars is overwritten even when the file is invalid, in which case both values are
                // set to empty strings.
                Vars.username = acc.username
                Vars.password = acc.password

                acc.error == 0
            }
        }

        fun save(acc: Account) : Boolean {
            return try {
                val accFile = File(Vars.fileDir, Vars.accountDataFilePath)

                // Each value ends with a newline, so readLines returns them in the order that
                // parseAccountDataFile expects.
                accFile.writeText(acc.username + '\n' + acc.password + '\n', Charset.forName("UTF-8"))

                true
            } catch (e: Exception) {
                false
            }
        }

        suspend fun isValid(acc: Account) : Boolean {
            return withContext(Dispatchers.IO) {
                // Vars keeps these values whatever the result of the check.
                Vars.username = acc.username
                Vars.password = acc.password

                val token = Network.getToken()

                // JSONObject throws JSONException when the response is not a JSON object, and that
                // exception reaches the caller.
                val tokenObj = JSONObject(token)

                // the token response of a valid account has no error field
                return@withContext !tokenObj.has("error")
            }
        }
    }
}
