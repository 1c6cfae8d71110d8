/*
 * Stand-in for the school's web API, which can't be had here. Written from the app's own calls
 * (Network.kt) and the fields that Parsing.kt, Network.SYID and Network.getStudentId read. It
 * listens on loopback only, issues and checks its own tokens, and builds every answer from the
 * people, weeks and marks of stubs/school.json for the caller that the Bearer token belongs to.
 */
package com.mirenia.solen.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class SchoolServer(dataFile: File = File("stubs/school.json"), port: Int = 0) {
    private val data = JSONObject(dataFile.readText())
    private val people = data.getJSONObject("people")
    private val tokens = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val marksPath = Regex("/v1/students/([^/]+)/marks/list")

    /** The address to give Vars.apiBaseUrl. */
    val baseUrl get() = "http://${server.address.hostString}:${server.address.port}/api"

    init {
        server.createContext("/api/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): SchoolServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api")
        val query = parameters(exchange.requestURI.rawQuery)
        val caller = exchange.requestHeaders.getFirst("Authorization")?.let { tokens[it.removePrefix("Bearer ")] }
        val marks = marksPath.matchEntire(path)

        val (status, body) = when {
            path == "/connect/token" && exchange.requestMethod == "POST" ->
                token(parameters(exchange.requestBody.readBytes().decodeToString()))
            caller == null -> 401 to error("invalid_token")
            path == "/v1/user" -> 200 to user(caller)
            path == "/v1/timeTable" -> forStudent(caller, query["studentId"] ?: caller) { timeTable(it) }
            marks != null -> forStudent(caller, marks.groupValues[1]) { marks(it, query["SemesterId"]) }
            else -> 404 to error("not_found")
        }

        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parameters(text: String?): Map<String, String> =
        (text ?: "").split("&").filter { "=" in it }.associate {
            val (name, value) = it.split("=", limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun error(code: String) = JSONObject().put("error", code)

    private fun token(form: Map<String, String>): Pair<Int, JSONObject> {
        val id = people.keys().asSequence().firstOrNull {
            val person = people.getJSONObject(it)
            person.has("username") && person.getString("username") == form["username"] &&
                person.getString("password") == form["password"]
        }
        if (form["grant_type"] != "password" || id == null) {
            return 400 to error("invalid_grant")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = id
        return 200 to JSONObject().put("access_token", token).put("token_type", "Bearer")
    }

    private fun user(id: String): JSONObject {
        val person = people.getJSONObject(id)
        val user = JSONObject().put("personID", id)
        for (field in listOf("fullName", "userType", "schoolYearId", "studyYear")) {
            user.put(field, person.getString(field))
        }
        val children = person.optJSONArray("children") ?: return user
        return user.put("children", JSONArray((0 until children.length()).map {
            JSONObject().put("id", children.getString(it))
                .put("fullName", people.getJSONObject(children.getString(it)).getString("fullName"))
        }))
    }

    /** A student may see their own data; a parent, only their children's. */
    private fun forStudent(caller: String, studentId: String, answer: (String) -> JSONObject): Pair<Int, JSONObject> {
        val person = people.getJSONObject(caller)
        val own = person.optJSONArray("children")?.let { c -> (0 until c.length()).map { c.getString(it) } }
            ?: listOf(caller)
        return if (studentId in own) 200 to answer(studentId) else 403 to error("forbidden")
    }

    private fun timeTable(studentId: String): JSONObject {
        val week = data.getJSONObject("weeks").getJSONObject(people.getJSONObject(studentId).getString("week"))
        val monday = LocalDate.parse(week.getString("monday"))
        val days = week.getJSONArray("days")
        return JSONObject().put("days", JSONArray((0 until days.length()).map { i ->
            val lessons = days.getJSONArray(i)
            JSONObject().put("date", "${monday.plusDays(i.toLong())}T00:00:00")
                .put("schedules", JSONArray((0 until lessons.length()).map { schedule(lessons.getJSONObject(it)) }))
        }))
    }

    /**
     * A regular lesson, a substitution or a substituted lesson carries its type as hourType; a
     * cancellation or a school event carries it as hourKind, with a title and its whole span.
     */
    private fun schedule(lesson: JSONObject): JSONObject {
        val type = lesson.getString("type")
        val hours = lesson.getJSONArray("hours")
        val times = data.getJSONArray("hours")
        val span = (0 until hours.length()).map { times.getJSONArray(hours.getInt(it) - 1) }
        val schedule = JSONObject()
            .put("detailHours", JSONArray((0 until hours.length()).map {
                JSONObject().put("id", "${hours.getInt(it)}")
                    .put("timeFrom", "${span[it].getString(0)}:00").put("timeto", "${span[it].getString(1)}:00")
            }))
            .put("beginTime", "${span.first().getString(0)}:00")
            .put("endTime", "${span.last().getString(1)}:00")
            .put("title", lesson.optString("title", lesson.optString("subject")))

        if (!lesson.has("subject")) {
            return schedule.put("hourKind", JSONObject().put("id", type)).put("hourType", JSONObject().put("id", "AKCE"))
        }
        val (name, surname) = lesson.getString("teacher").split(" ", limit = 2)
        return schedule.put("hourKind", JSONObject().put("id", "VYUKA")).put("hourType", JSONObject().put("id", type))
            .put("subject", JSONObject().put("abbrev", lesson.getString("subject")))
            .put("rooms", JSONArray().put(JSONObject().put("abbrev", lesson.getString("room"))))
            .put("teachers", JSONArray().put(JSONObject().put("name", name).put("surname", surname)))
    }

    /** The student's marks of one semester, with the subjects that they are in. */
    private fun marks(studentId: String, semesterId: String?): JSONObject {
        val all = data.getJSONArray("marks")
        val marks = (0 until all.length()).map { all.getJSONObject(it) }
            .filter { it.getString("studentId") == studentId && it.getString("semesterId") == semesterId }
        val subjects = data.getJSONObject("subjects")
        return JSONObject().put("marks", JSONArray(marks))
            .put("subjects", JSONArray(marks.map { it.getString("subjectId") }.distinct().map {
                JSONObject().put("id", it).put("abbrev", subjects.getString(it))
            }))
    }
}
