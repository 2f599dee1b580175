/*
 * Runs executeWithGold in a temp folder, where case.txt is paired with case.gold and a run's
 * output goes to case.tmp. The block given to executeWithGold prints the output to compare.
 */
package com.jetbrains.rider.test

import com.jetbrains.rider.test.framework.executeWithGold
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertThrows
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

/** The framework's gold compare passes on the gold text (line ends aside) and fails otherwise, leaving an update script. */
class GoldCompareTest {
    @Test
    fun goldTextPassesOtherTextFailsAndLeavesAnUpdateScript() {
        val dir = Files.createTempDirectory("gold").toFile()
        val case = File(dir, "case.txt")
        File(dir, "case.gold").writeText("line 1\nline 2\n")

        // CRLF against the gold's LF still passes, and a passing run leaves no case.tmp behind.
        executeWithGold(case) { it.print("line 1\r\nline 2\n") }
        assertFalse(File(dir, "case.tmp").exists())

        assertThrows(AssertionError::class.java) { executeWithGold(case) { it.print("line 1\nline 3\n") } }
        // Exactly one file in the folder may start with "updateGold", and that is the script from
        // the failing run.
        val script = dir.listFiles()!!.single { it.name.startsWith("updateGold") }
        assertTrue(script.readText().contains(File(dir, "case.tmp").absolutePath))
        // The failing output is kept as written, for the script to copy over the gold.
        assertEquals(File(dir, "case.tmp").readText(), "line 1\nline 3\n")
    }
}
