/*
 * Turns JSON responses into the app's models: whether the stored user is a parent, a list of Day
 * objects for the timetable, and marks grouped by subject abbreviation. parseTimeTableJSON walks
 * each day's schedules and turns the kept ones into Subject rows, one per lesson hour. It then
 * fills holes in the hour numbering with free placeholders and gives those placeholders the times
 * of the lessons around them. parseMarksJSON first maps subject ids to abbreviations, then files
 * each mark under its abbreviation. All three read JSON with org.json getters, which throw
 * JSONException when a required key is missing or has the wrong type.
 */
package com.mirenia.solen

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject

class Parsing {
    companion object {
        fun userIsParent(): Boolean {
            // An empty stored string means no user data yet, so the answer is false without
            // parsing; any other text must be a JSON object with a userType key, or the getters
            // throw.
            if (Vars.userData != "") {
                val userDataObject = JSONObject(Vars.userData)
                return userDataObject.get("userType").toString() == "parent"
            }
            return false
        }

        /**
         * Returns an empty list when the response has an error key. Otherwise each element of days
         * yields exactly one Day, in array order, even if that day ends up with no subjects.
         */
        fun parseTimeTableJSON (jsonString: String): List<Day> {
            val daysList = mutableListOf<Day>()
            val json = JSONObject(jsonString)
            if (!json.has("error")) {
                val daysArr: JSONArray = json.getJSONArray("days")
                val daysArrayList = ArrayList<JSONObject>()
                for (i in 0 until daysArr.length()) {
                    val dayObject = daysArr.getJSONObject(i)
                    daysArrayList.add(dayObject)
                }
                for (dayObject in daysArrayList) {
                    // Date
                    var dateDay = dayObject.get("date").toString().split("T")[0].split("-")[2]
                    var dateMonth = dayObject.get("date").toString().split("T")[0].split("-")[1]
                    if (dateDay[0] == '0') {
                        dateDay = dateDay.slice(1 until dateDay.length)
                    }
                    if (dateMonth[0] == '0') {
                        dateMonth = dateMonth.slice(1 until dateMonth.length)
                    }
                    val date = "$dateDay. $dateMonth."

                    // Day name
                    val parser = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                    // The pattern requires seconds and allows no offset or fraction, so a date
                    // value in any other shape throws DateTimeParseException and aborts the whole
                    // parse.
                    val localDateTime = LocalDateTime.parse(dayObject.get("date").toString(), parser)
                    // DayOfWeek.toString gives the enum constant name, which is what the branches
                    // match.
                    val dayName = when (localDateTime.dayOfWeek.toString()) {
                        "MONDAY" -> "Pondělí"
                        "TUESDAY" -> "Úterý"
                        "WEDNESDAY" -> "Středa"
                        "THURSDAY" -> "Čtvrtek"
                        "FRIDAY" -> "Pátek"
                        "SATURDAY" -> "Sobota"
                        "SUNDAY" -> "Neděle"
                        else -> localDateTime.dayOfWeek.toString()
                    }
                    // subjectsWithoutFree collects real rows in schedule order; subjects is the
                    // final list after free hours are inserted.
                    val subjectsWithoutFree = mutableListOf<Subject>()
                    val subjects = mutableListOf<Subject>()
                    val schedules = ArrayList<JSONObject>()
                    val schedulesArr = dayObject.getJSONArray("schedules")

                    for (i in 0 until schedulesArr.length()) {
                        val scheduleObject = schedulesArr.getJSONObject(i)
                        schedules.add(scheduleObject)
                    }

                    for (schedule in schedules) {
                        val subject = Subject()
                        // get returns Any, so the comparisons below match only when the id is a
                        // JSON string equal to the literal.
                        val hourKindId = schedule.getJSONObject("hourKind").get("id")
                        val hourTypeId = schedule.getJSONObject("hourType").get("id")

                        // Only the ROZVRH and SUPLOVANI hour types become lessons here. Every
                        // other type falls to the else branch, where only two hour kinds produce
                        // rows and the rest are dropped.
                        if (hourTypeId != "SUPLOVANA" && (hourTypeId == "SUPLOVANI" || hourTypeId == "ROZVRH")) {
                            subject.name = schedule.getJSONObject("subject").get("abbrev").toString()
                            // Only the first room and the first teacher are shown; an empty rooms
                            // or teachers array throws.
                            subject.place = schedule.getJSONArray("rooms").getJSONObject(0).get("abbrev").toString()
                            subject.teacher =
                                "${schedule.getJSONArray("teachers").getJSONObject(0).get("name")} " +
                                        "${schedule.getJSONArray("teachers").getJSONObject(0).get("surname")}"

                            // The codes follow the substitute field's comment in Subject: 0 for a
                            // regular lesson, 1 for a substitution.
                            if (hourTypeId == "ROZVRH") {
                                subject.substitute = "0"
                            } else if (hourTypeId == "SUPLOVANI") {
                                subject.substitute = "1"
                            }
                            // A schedule covering one hour is filled in place. One covering
                            // several hours is copied into a separate row for each detailHours
                            // entry, and an empty detailHours adds nothing.
                            if (schedule.getJSONArray("detailHours").length() == 1) {
                                subject.number = schedule.getJSONArray("detailHours").getJSONObject(0).get("id").toString()

                                subject.start = schedule.getJSONArray("detailHours")
                                    .getJSONObject(0).get("timeFrom").toString()
                                // Dropping the last three characters removes the seconds, so
                                // 08:00:00 becomes 08:00.
                                subject.start =
                                    subject.start.slice(0..subject.start.length - 4)
                                subject.end =
                                    schedule.getJSONArray("detailHours")
                                        .getJSONObject(0).get("timeto").toString()
                                subject.end =
                                    subject.end.slice(0..subject.end.length - 4)

                                subjectsWithoutFree.add(subject)
                            } else {
                                // Shared fields come from the template subject, which is itself
                                // never added; the number and times come from each hour.
                                for (j in 0 until schedule.getJSONArray("detailHours").length()) {
                                    val hourSubject = Subject()
                                    hourSubject.name = subject.name
                                    hourSubject.place = subject.place
                                    hourSubject.teacher = subject.teacher
                                    hourSubject.substitute = subject.substitute

                                    hourSubject.number =
                                        schedule.getJSONArray("detailHours")
                                            .getJSONObject(j).get("id").toString()

                                    hourSubject.start =
                                        schedule.getJSONArray("detailHours")
                                            .getJSONObject(j).get("timeFrom").toString()
                                    hourSubject.start =
                                        hourSubject.start.slice(0..hourSubject.start.length - 4)

                                    hourSubject.end =
                                        schedule.getJSONArray("detailHours")
                                            .getJSONObject(j).get("timeto").toString()
                                    hourSubject.end =
                                        hourSubject.end.slice(0..hourSubject.end.length - 4)

                                    subjectsWithoutFree.add(hourSubject)
                                }
                            }
                        } else {
                            // Cancelled teaching becomes a single row for the whole block, with
                            // substitute code 2 and the title as its name.
                            if (hourKindId == "ZRUSENI_VYUKY_ROZVRH") {
                                subject.name = schedule.get("title").toString()
                                subject.place = ""
                                subject.teacher = ""
                                subject.substitute = "2"

                                // The number is a range label, not one hour: six detailHours give
                                // "1 - 6".
                                subject.number =
                                    "1 - ${schedule.getJSONArray("detailHours").length()}"

                                // The times come from the schedule's own beginTime and endTime
                                // rather than from detailHours, and lose their last three
                                // characters like the others.
                                subject.start = schedule.get("beginTime").toString()
                                subject.start =
                                    subject.start.slice(0..subject.start.length - 4)
                                subject.end =
                                    schedule.get("endTime").toString()
                                subject.end =
                                    subject.end.slice(0..subject.end.length - 4)

                                subjectsWithoutFree.add(subject)
                            } else if (hourKindId == "S_NAHRADOU_SKOL_AKCE") {
                                subject.name =
                                    schedule.get("title").toString()
                                subject.place = ""
                                subject.teacher = ""
                                subject.substitute = "2"

                                if (schedule.getJSONArray("detailHours").length() == 1) {
                                    subject.number =
                                        schedule.getJSONArray("detailHours").getJSONObject(0)
                                            .get("id").toString()

                                    subject.start =
                                        schedule.getJSONArray("detailHours")
                                            .getJSONObject(0).get("timeFrom").toString()
                                    subject.start =
                                        subject.start.slice(0..subject.start.length - 4)
                                    subject.end =
                                        schedule.getJSONArray("detailHours")
                                            .getJSONObject(0).get("timeto").toString()
                                    subject.end =
                                        subject.end.slice(0..subject.end.length - 4)

                                    subjectsWithoutFree.add(subject)
                                } else {
                                    for (j in 0 until schedule.getJSONArray("detailHours").length()) {
                                        val hourSubject = Subject()
                                        hourSubject.name = subject.name
                                        hourSubject.place = subject.place
                                        hourSubject.teacher = subject.teacher
                                        hourSubject.substitute = subject.substitute

                                        hourSubject.number =
                                            schedule.getJSONArray("detailHours")
                                                .getJSONObject(j).get("id").toString()

                                        hourSubject.start =
                                            schedule.getJSONArray("detailHours")
                                                .getJSONObject(j).get("timeFrom").toString()
                                        hourSubject.start =
                                            hourSubject.start.slice(0..hourSubject.start.length - 4)

                                        hourSubject.end =
                                            schedule.getJSONArray("detailHours")
                                                .getJSONObject(j).get("timeto").toString()
                                        hourSubject.end =
                                            hourSubject.end.slice(0..hourSubject.end.length - 4)

                                        subjectsWithoutFree.add(hourSubject)
                                    }
                                }
                            }
                        }
                    }
                    // Fill gaps between lesson numbers with free hours
                    if (subjectsWithoutFree.size > 1) {
                        // Numbers are integer text. Missing numbers are filled with free entries,
                        // so 1, 2, 5 becomes 1, 2, 3 (free), 4 (free), 5; a repeated or lower next
                        // number gets none.
                        for (i in 0 until subjectsWithoutFree.size - 1) {
                            // Numbers are compared as text against the next number minus one, so 3
                            // followed by 4 needs no filler.
                            if (subjectsWithoutFree[i].number == "${subjectsWithoutFree[i + 1].number.toInt() - 1}") {
                                subjects.add(subjectsWithoutFree[i])
                            } else {
                                subjects.add(subjectsWithoutFree[i])
                                // Each pass reads the last added entry, so fillers count up one at
                                // a time until just below the next lesson's number.
                                while (subjects[subjects.size - 1].number.toInt() + 1 < subjectsWithoutFree[i + 1].number.toInt()) {
                                    // Filler times start empty and are set by the loop below.
                                    subjects.add(
                                        Subject.freeSubject(
                                            "${subjects[subjects.size - 1].number.toInt() + 1}",
                                            "",
                                            ""
                                        )
                                    )
                                }
                            }
                        }
                        // The loop stops one short of the end, so the last entry is added here.
                        subjects.add(subjectsWithoutFree[subjectsWithoutFree.size - 1])
                    } else if (subjectsWithoutFree.size == 1) {
                        // A single entry is copied as is; a day without kept entries, such as a
                        // holiday, stays empty.
                        subjects.add(subjectsWithoutFree[0])
                    }
                    // Free hours span from the previous lesson's end to the next lesson's start
                    for ((j, subject) in subjects.withIndex()) {
                        // Free entries are only inserted between two lessons, so j - 1 is in range
                        // and a lesson follows. A free entry before this one already holds the start.
                        if (subject.free) {
                            // Example: lesson 2 ends at 09:45, hours 3 and 4 are free, and lesson
                            // 5 starts at 11:40. Free 3 takes 09:45 from lesson 2, free 4 copies
                            // free 3's 09:45, and both end at 11:40, so each free row shows the
                            // whole gap.
                            subject.start = if (subjects[j - 1].free) subjects[j - 1].start else subjects[j - 1].end
                            // first finds the nearest non-free entry after j, which the gap fill
                            // guarantees exists.
                            subject.end = subjects.subList(j + 1, subjects.size).first { !it.free }.start
                        }
                    }

                    // Each Day gets the weekday name, the short date label and the filled subject
                    // list.
                    val day = Day()
                    day.name = dayName
                    day.date = date
                    day.subjects = subjects
                    daysList.add(day)
                }
            }
            return daysList
        }

        /**
         * Returns marks grouped by subject abbreviation, with one list per subject listed in the
         * response.
         */
        fun parseMarksJSON(jsonString: String) : Map<String, List<Mark>> {
            val json = JSONObject(jsonString)
            val marksUnprepared = mutableMapOf<String, MutableList<Mark>>()
            if (json.has("marks")) {
                // Insertion order is kept here and in marksUnprepared, which mutableMapOf backs
                // with a LinkedHashMap, so the result lists subjects in the order the response
                // gives them.
                val subjectsUnprepared = LinkedHashMap<String, String>()
                val marks = mutableListOf<JSONObject>()
                val marksArr = json.getJSONArray("marks")
                // A response that has marks but no subjects array throws JSONException.
                val subjectsArr = json.getJSONArray("subjects")
                for (i in 0 until subjectsArr.length()) {
                    val subjectObject = subjectsArr.getJSONObject(i)
                    // Two subject ids sharing an abbreviation end up under one key in the result.
                    subjectsUnprepared[subjectObject.getString("id")] = subjectObject.getString("abbrev")
                }
                for (i in 0 until marksArr.length()) {
                    val markObject = marksArr.getJSONObject(i)
                    marks.add(markObject)
                }
                // Every subject gets an empty list first, so subjects without marks still appear
                // as keys.
                for (subject in subjectsUnprepared.values) {
                    marksUnprepared[subject] = mutableListOf()
                }
                for (markObject in marks) {
                    val mark = Mark()
                    mark.grade = markObject.getString("markText")
                    mark.weight = markObject.getString("weight")
                    // A subjectId missing from subjects maps to null, whose toString is "null". No
                    // list has that key, so the safe call below skips and the mark is dropped.
                    mark.subject = subjectsUnprepared[markObject.getString("subjectId")].toString()
                    mark.date = markObject.getString("markDate")
                    mark.theme = markObject.getString("theme")
                    marksUnprepared[mark.subject]?.add(mark)
                }
            } else {
                // Without a marks key, the result has a single "-" key whose list holds one
                // Mark().none().
                marksUnprepared["-"] = mutableListOf(Mark().none())
            }
            return marksUnprepared
        }
    }
}
