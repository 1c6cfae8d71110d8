package com.mirenia.solen

import java.io.File
import okhttp3.OkHttpClient

/**
 * Process-wide state: every caller reads and writes these same companion fields.
 */
class Vars {
    companion object {
        const val accountDataFilePath = "account_data.txt"

        const val timeTableFilePath = "timetable.json"
        const val marksFilePath = "marks.json"
        const val userDataFilePath = "userdata.json"

        var fileDir = File("")

        var selectedDay: Int = 0

        var width: Int = 0
        var height: Int = 0
        val dayMap = mutableMapOf<Int, Day>()
        var days = emptyList<Day>()

        var marksJSON: String = ""
        var marks = mutableMapOf<String, List<com.mirenia.solen.Mark>>()

        var username: String = ""
        var password: String = ""

        /**
         * One shared client, so OkHttp reuses its connection pool and threads across all requests.
         */
        val client = OkHttpClient()

        var dayEndString: String = ""

        var isAPISetUp = false

        var token: String = ""
        var userData: String = ""

        var studentId: String = ""
        var syid: String = ""

        var internetAvail: Boolean = false

        var timeTableAvailOffline: Boolean = false
        var marksAvailOffline: Boolean = false

        // Built from the initial (empty) ids; must be reassigned once studentId and syid are known
        var marksUrl = "https://aplikace.skolaonline.cz/solapi/api/v1/students/" + studentId + "/marks/list?SemesterId=" + syid

        const val apiBaseUrl = "https://aplikace.skolaonline.cz/solapi/api"

        /**
         * Built at compile time from apiBaseUrl, so changing the base moves all three endpoints
         * together.
         */
        const val tokenUrl = "$apiBaseUrl/connect/token"
        const val timeTableUrl = "$apiBaseUrl/v1/timeTable"
        const val userDataUrl = "$apiBaseUrl/v1/user"
    }
}
