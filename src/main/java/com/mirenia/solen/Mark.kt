/*
 * Holds one grade record as five strings, with a readable toString and a factory for the
 * placeholder shown when there are no grades.
 */
package com.mirenia.solen

class Mark {
    lateinit var grade: String
    lateinit var weight: String
    lateinit var subject: String
    lateinit var theme: String
    lateinit var date: String

    override fun toString(): String {
        return "mark: $grade * $weight, subject: $subject, description: $theme, date: $date"
    }

    /**
     * Builds a new placeholder and leaves this instance untouched.
     */
    fun none() : Mark {
        val mark = Mark()

        mark.subject = "Zatím žádné známky."
        mark.grade = "0"
        mark.weight = "0"
        mark.date = "-"
        mark.theme = "-"

        return mark
    }
}
