/*
 * Checks Account's file handling and Network.SYID against a temporary files directory made fresh
 * for each test. Account.save writes the account file and haveSaved reads it back into Vars. SYID
 * is worked out from the user-data file.
 */
package com.mirenia.solen

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The stored account and user data that every start reads. */
class StoredDataTest {
    @Before
    fun setUp() {
        Vars.fileDir = Files.createTempDirectory("solen").toFile()
    }

    private fun accountFile() = File(Vars.fileDir, Vars.accountDataFilePath)

    @Test
    fun savedAccountIsReadBack() {
        Account.save(Account("jan.novak", "tajne-heslo", 0))

        assertTrue(Account.haveSaved())
        assertEquals(listOf("jan.novak", "tajne-heslo"), listOf(Vars.username, Vars.password))
    }

    @Test
    fun missingEmptyOrOneLineFileCountsAsNoAccount() {
        assertFalse(Account.haveSaved())
        // haveSaved leaves an account file behind even when there was none.
        assertTrue(accountFile().exists())

        accountFile().writeText("jan.novak\n")
        // A username with no password line does not count as an account.
        assertFalse(Account.haveSaved())

        Account.save(Account("jan.novak", "tajne-heslo", 0))
        Account.clearAccountFile()
        assertFalse(Account.haveSaved())
    }

    @Test
    fun semesterIdAdvancesSchoolYearByStudyYearLength() {
        Util.saveStringToFile(Vars.userDataFilePath, "{\"schoolYearId\": \"A20\", \"studyYear\": \"12\"}")

        assertEquals("A21", Network.SYID)
    }
}
