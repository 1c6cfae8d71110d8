/*
 * Checks Parsing's timetable and marks rules on JSON built inside the test, with no app or network
 * involved. lesson builds one schedule entry. day wraps entries into a one-day answer, runs
 * parseTimeTableJSON and returns its only day, so each test states just the periods and kinds it
 * needs. The expectations cover which entries become subjects, their codes, numbers and times, the
 * free hours put into gaps, the day header, and how marks are grouped by subject.
 */
package com.mirenia.solen

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The parsing rules that the timetable and marks jobs rest on. */
class ParsingTest {
    /**
     * Each listed period becomes a detailHours entry. beginTime takes the first period and endTime
     * the last, so lesson("ROZVRH", 3, 4) runs from 03:00:00 to 04:45:00.
     */
    private fun lesson(type: String, vararg hours: Int, subject: String = "M", kind: String = "VYUKA") = JSONObject()
        .put("hourKind", JSONObject().put("id", kind))
        .put("hourType", JSONObject().put("id", type))
        .put("subject", JSONObject().put("abbrev", subject))
        .put("rooms", JSONArray().put(JSONObject().put("abbrev", "U12")))
        .put("teachers", JSONArray().put(JSONObject().put("name", "Jana").put("surname", "Dvořáková")))
        .put("title", "Exkurze")
        .put("beginTime", "0${hours.first()}:00:00")
        .put("endTime", "0${hours.last()}:45:00")
        .put("detailHours", JSONArray(hours.map {
            // In the first test, period 3's expected end of 03:45 can only come from this
            // per-period timeto, since endTime is 04:45.
            JSONObject().put("id", "$it").put("timeFrom", "0$it:00:00").put("timeto", "0$it:45:00")
        }))

    /**
     * The date gets a T00:00:00 time part, and single() fails the test unless exactly one day
     * comes back.
     */
    private fun day(date: String, vararg lessons: JSONObject) =
        Parsing.parseTimeTableJSON(JSONObject().put("days", JSONArray().put(
            JSONObject().put("date", "${date}T00:00:00").put("schedules", JSONArray(lessons.toList()))
        )).toString()).single()

    @Test
    fun lessonKindsGiveTheirCodesAndDropSubstitutedOnes() {
        // The SUPLOVANA entry (F) is dropped, and the SUPLOVANI entry for the same period (CJ)
        // stays with code 1. The two-period AJ lesson splits into one subject per period, each
        // with its own times cut to hours and minutes.
        val day = day("2026-12-14", lesson("ROZVRH", 1), lesson("SUPLOVANA", 2, subject = "F"),
            lesson("SUPLOVANI", 2, subject = "CJ"), lesson("ROZVRH", 3, 4, subject = "AJ"))

        assertEquals(listOf("M", "CJ", "AJ", "AJ"), day.subjects.map { it.name })
        assertEquals(listOf("0", "1", "0", "0"), day.subjects.map { it.substitute })
        assertEquals(listOf("1", "2", "3", "4"), day.subjects.map { it.number })
        assertEquals(listOf("03:00", "03:45", "04:00", "04:45"),
            day.subjects.drop(2).flatMap { listOf(it.start, it.end) })
        assertEquals("U12", day.subjects[0].place)
        assertEquals("Jana Dvořáková", day.subjects[0].teacher)
    }

    @Test
    fun eventsAndCancellationsBecomeEventEntries() {
        // S_NAHRADOU_SKOL_AKCE splits per period under its title, with code 2 and no room.
        // ZRUSENI_VYUKY_ROZVRH over periods 1 to 3 folds into one entry numbered "1 - 3" that runs
        // from beginTime to endTime.
        val event = day("2026-12-16", lesson("AKCE", 1, 2, kind = "S_NAHRADOU_SKOL_AKCE"))
        val cancelled = day("2026-12-17", lesson("AKCE", 1, 2, 3, kind = "ZRUSENI_VYUKY_ROZVRH")).subjects.single()

        assertEquals(listOf("1", "2"), event.subjects.map { it.number })
        assertTrue(event.subjects.all { it.name == "Exkurze" && it.substitute == "2" && it.place == "" })
        assertEquals(listOf("1 - 3", "2", "01:00", "03:45"),
            listOf(cancelled.number, cancelled.substitute, cancelled.start, cancelled.end))
    }

    @Test
    fun freeHoursFillGapWithNeighbouringTimes() {
        // Periods 1 and 4 leave a gap, and subList(1, 3) takes the two free hours, 2 and 3. Both
        // run from 01:45, the end of period 1, to 04:00, the start of period 4.
        val free = day("2026-12-18", lesson("ROZVRH", 1), lesson("ROZVRH", 4)).subjects.subList(1, 3)

        assertTrue(free.all { it.free && it.name == "Volno" })
        assertEquals(listOf("2", "01:45", "04:00", "3", "01:45", "04:00"), free.flatMap { listOf(it.number, it.start, it.end) })
    }

    /**
     * The timeout makes a parse that never returns fail the test instead of hanging the run.
     */
    @Test(timeout = 10000)
    fun repeatedOrLowerLessonNumberGetsNoFreeHours() {
        val day = day("2026-12-18", lesson("ROZVRH", 1), lesson("ROZVRH", 2, subject = "AJ"),
            lesson("ROZVRH", 2, subject = "NJ"), lesson("ROZVRH", 4), lesson("SUPLOVANI", 3, subject = "F"))

        // Trace: 1, then 2 (AJ), then 2 (NJ), a repeat that gets no gap. Next comes 4 after 2, so
        // a free 3 is inserted. The substitution 3 comes after 4, a lower number, so nothing is
        // inserted; only the inserted entry is free.
        assertEquals(listOf("1", "2", "2", "3", "4", "3"), day.subjects.map { it.number })
        assertEquals(listOf(false, false, false, true, false, false), day.subjects.map { it.free })
    }

    @Test
    fun dayGetsCzechNameAndDateWithoutLeadingZeros() {
        val monday = day("2026-01-05", lesson("ROZVRH", 1))
        val sunday = day("2026-12-20", lesson("ROZVRH", 1))

        // The weekday name and the date are separate fields. The date drops leading zeros from
        // both day and month, and Sunday gets a name too.
        assertEquals("Pondělí 5. 1.", monday.name + " " + monday.date)
        assertEquals("Neděle 20. 12.", sunday.name + " " + sunday.date)
    }

    @Test
    fun errorAnswerGivesNoDays() {
        // An answer with no days parses to an empty list rather than throwing.
        assertEquals(0, Parsing.parseTimeTableJSON("{\"error\": \"network\"}").size)
    }

    @Test
    fun markOfUnknownSubjectIsDropped() {
        // Marks of subjectId 9, which no subject has, are dropped. Every listed subject gets a key
        // in the order of the subjects array, so AJ is kept with an empty list.
        val mark = { subjectId: String -> JSONObject().put("subjectId", subjectId).put("markText", "1")
            .put("weight", "2").put("markDate", "2026-12-02T00:00:00").put("theme", "Zlomky") }
        val marks = Parsing.parseMarksJSON(JSONObject()
            .put("marks", JSONArray().put(mark("1")).put(mark("9")))
            .put("subjects", JSONArray().put(JSONObject().put("id", "1").put("abbrev", "M"))
                .put(JSONObject().put("id", "2").put("abbrev", "AJ")))
            .toString())

        assertEquals(listOf("M", "AJ"), marks.keys.toList())
        // toString shows the grade times the weight, the subject abbreviation, the theme as the
        // description, and the raw markDate.
        assertEquals("mark: 1 * 2, subject: M, description: Zlomky, date: 2026-12-02T00:00:00", marks["M"]!!.single().toString())
        assertEquals(0, marks["AJ"]!!.size)
    }

    @Test
    fun noMarksGivesPlaceholder() {
        val marks = Parsing.parseMarksJSON("{\"message\": \"Zatím žádné známky, zkuste aktualizovat data.\"}")

        // The message becomes the subject of a single entry under "-". The test expects only its
        // text before the comma, closed with a full stop.
        assertEquals("Zatím žádné známky.", marks["-"]!!.single().subject)
    }
}
