/*
 * Holds one timetable row as Parsing fills it in; each lateinit text field must be set before it
 * is read, or Kotlin throws UninitializedPropertyAccessException. freeSubject builds a placeholder
 * row with the free flag set and fixed "Volno" texts, and the caller sets its times later.
 */
package com.mirenia.solen

class Subject {
    lateinit var name: String
    lateinit var place: String
    lateinit var teacher: String
    lateinit var substitute: String //substitute: 0 -> root, 1 -> substitute, 2 -> play
    lateinit var number: String
    lateinit var start: String
    lateinit var end: String
    var free = false

    companion object {
        fun freeSubject(number: String, start: String, end: String): Subject {
            val subject = Subject()
            subject.name = "Volno"
            subject.place = "Volno"
            subject.teacher = "Volno"
            subject.substitute = "0"
            subject.number = number
            subject.start = start
            subject.end = end
            subject.free = true
            return subject
        }
    }
}
