/*
 * Holds one day's name, date and subjects, all empty until filled.
 */
package com.mirenia.solen

class Day {
    var name : String = ""
    var date : String = ""
    var subjects : MutableList<Subject> = mutableListOf()
}
