/*
 * Signs in against a token endpoint and fetches user data, timetable and marks from a web API,
 * sharing state through Vars. setupAPI must run first: it gets a token, fetches and saves the user
 * data, then sets studentId, syid and marksUrl, which later requests read. Every request runs on
 * the IO dispatcher and hands back raw JSON text, with failures turned into an object holding an
 * "error" key. The callers check for that key.
 */
package com.mirenia.solen

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class Network {
    companion object {
        /**
         * Posts a password-grant form and returns the body re-serialized through JSONObject.
         * Unparseable JSON yields error "json", and any other exception yields error "network".
         */
        suspend fun getToken(): String {
            return withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(Vars.tokenUrl)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .post(
                        FormBody.Builder()
                            .add("grant_type", "password")
                            .add("username", Vars.username)
                            .add("password", Vars.password)
                            .add("client_id", "YOUR_CLIENT_ID")
                            .add("scope", "openid offline_access profile sol_api")
                            .build()
                    )
                    .build()

                var rawResult = ""
                try {
                    val response: Response = Vars.client.newCall(request).execute()
                    val body = response.body?.string()
                    // A missing body makes this the text "null", not an error object.
                    rawResult = (if (body != null) JSONObject(body) else null).toString()
                } catch (e: JSONException) {
                    rawResult = "{\"error\": \"json\"}"
                } catch (e: java.lang.Exception) {
                    rawResult = "{\"error\": \"network\"}"
                }
                rawResult
            }
        }

        suspend fun setupAPI() {
            var tokenRaw = getToken()
            // Starts from the sentinel so that every failure path leaves it in place. The checks
            // below compare against it instead of against the token response.
            Vars.token = "NETWORK_UNREACHABLE"

            if (!JSONObject(tokenRaw).has("error")) {
                Vars.token = JSONObject(tokenRaw).get("access_token").toString()
            }

            //save userData
            if (Vars.token != "NETWORK_UNREACHABLE") {
                Vars.userData = getUserDataJSON()
            }
            // A failed user-data request ends like a failed token request, so no error is saved.
            if (Vars.token != "NETWORK_UNREACHABLE" && !JSONObject(Vars.userData).has("error")) {
                Vars.internetAvail = true
                // Saving must come before reading SYID, which reads this file rather than
                // Vars.userData.
                Util.saveStringToFile(Vars.userDataFilePath, Vars.userData)
            } else {
                // Returns with state cleared and before isAPISetUp is set, so studentId, syid and
                // marksUrl stay as they were.
                Vars.internetAvail = false
                Vars.userData = ""
                Vars.studentId = ""
                return
            }
            // Must follow the user-data fetch above, since getStudentId parses Vars.userData.
            Vars.studentId = getStudentId()
            Vars.syid = SYID

            Vars.marksUrl = "${Vars.apiBaseUrl}/v1/students/${Vars.studentId}/marks/list?SemesterId=${Vars.syid}"

            Vars.isAPISetUp = true
        }

        /**
         * Takes the first character of schoolYearId as a prefix and adds studyYear's length minus
         * one to the number after it. For example, "X20" with a three-character studyYear gives
         * 20+3-1, which is "X22".
         */
        val SYID: String
            get() {
                var syid = JSONObject(Util.fileToString(Vars.userDataFilePath)).getString("schoolYearId")
                var studyYear = JSONObject(Util.fileToString(Vars.userDataFilePath)).getString("studyYear")
                var prefix = syid[0]
                // Everything after the prefix must parse as an Int, or toInt throws
                // NumberFormatException. An empty schoolYearId already throws at syid[0].
                var year = syid.slice(1..<syid.length).toInt()
                // the number part is advanced by the length of studyYear, minus one
                var i = 0
                while (i < studyYear.length) {
                    year += 1
                    i += 1
                }
                year -= 1
                return "$prefix$year"
            }

        fun getStudentId(): String {
            // A parent account resolves to the first entry in children only.
            return if (!Parsing.userIsParent()) {
                JSONObject(Vars.userData).getString("personID")
            } else {
                JSONObject(Vars.userData).getJSONArray("children").getJSONObject(0).getString("id")
            }
        }

        /**
         * Only IOException is caught, so other exceptions reach the caller. A null body becomes
         * the text "null".
         */
        suspend fun getUserDataJSON(): String {
            return withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(Vars.userDataUrl)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Authorization", "Bearer ${Vars.token}")
                    .get()
                    .build()

                var rawResult = "{\"error\": \"network\"}"
                try {
                    val response: Response = Vars.client.newCall(request).execute()
                    // Any completed response, whatever its status code, returns its body as is.
                    // The "network" error object remains only when an IOException is thrown.
                    rawResult = response.body?.string().toString()
                } catch (_: IOException) {

                }

                rawResult
            }
        }

        suspend fun getTimeTableJSON(): String {
            return withContext(Dispatchers.IO) {
                var additionalId = ""
                // Parents must name the child explicitly, using the studentId that setupAPI
                // stored.
                if (Parsing.userIsParent()) {
                    additionalId = "?studentId=${Vars.studentId}"
                }
                val timetableUrl = "${Vars.timeTableUrl}${additionalId}"

                val request = Request.Builder()
                    .url(timetableUrl)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Authorization", "Bearer ${Vars.token}")
                    .get()
                    .build()

                var rawResult = "{\"error\": \"network\"}"
                try {
                    val response: Response = Vars.client.newCall(request).execute()
                    rawResult = response.body?.string().toString()
                } catch (_: IOException) {

                }

                rawResult
            }
        }

        /**
         * Uses the marksUrl that setupAPI builds from studentId and syid, so it depends on
         * setupAPI having completed.
         */
        suspend fun getMarksJSON(): String {
            return withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(Vars.marksUrl)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Authorization", "Bearer ${Vars.token}")
                    .get()
                    .build()

                var rawResult = "{\"error\": \"network\"}"
                try {
                    val response: Response = Vars.client.newCall(request).execute()
                    rawResult = response.body?.string().toString()
                } catch (_: IOException) {

                }

                rawResult
            }
        }
    }
}
