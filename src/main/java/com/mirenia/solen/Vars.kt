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
        var marks: Map<String, List<Mark>> = mutableMapOf()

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

        /**
         * The school's web API. The one setting that points the app at another server, such as
         * the stand-in of stubs/ on this machine.
         */
        var apiBaseUrl = "https://aplikace.skolaonline.cz/solapi/api"

        // Built from the initial (empty) ids; must be reassigned once studentId and syid are known
        var marksUrl = "$apiBaseUrl/v1/students/" + studentId + "/marks/list?SemesterId=" + syid

        /**
         * Built from apiBaseUrl on each read, so changing the base moves all three endpoints
         * together.
         */
        val tokenUrl get() = "$apiBaseUrl/connect/token"
        val timeTableUrl get() = "$apiBaseUrl/v1/timeTable"
        val userDataUrl get() = "$apiBaseUrl/v1/user"
    }
}
