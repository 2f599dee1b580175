/*
 * Checks that StructuredLogFilter lets only structured activity lines into a log file, and that
 * parseStructuredLog reads that file back as typed messages in the order they were logged. Each
 * test logs through logThroughTheFilter, which attaches a filtered file appender to the log4j
 * logger named structured.test only while the lambda runs, and then parses the file.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.diagnostic.Logger
import org.apache.log4j.FileAppender
import org.apache.log4j.Level
import org.apache.log4j.PatternLayout
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNotNull
import org.testng.Assert.assertNull
import org.testng.Assert.assertThrows
import org.testng.annotations.Test
import java.io.File

/** The structured log filter lets only structured lines into its log, which reads back as the activities logged, in order. */
class StructuredLogTest {
    @Test
    fun onlyStructuredLinesPassTheFilterAndReadBackAsTheActivities() {
        val messages = parseStructuredLog(logThroughTheFilter { logger ->
            logger.debug("a plain line")
            // The inner debug line only looks like a start entry, so it must not appear among the
            // parsed messages; only the activity's own Start and Finish do.
            logger.doActivity("load", "solution") { logger.debug("<Start> \"inner\" not structured") }
            // A failing activity rethrows its exception and logs an Exception entry in place of a
            // Finish.
            assertThrows(IllegalStateException::class.java) { logger.doActivity("build") { error("failed") } }
            logger.structuredMarker("ready")
        })
        assertEquals(messages.map { it.type to it.key }, listOf("Start" to "load", "Finish" to "load", "Start" to "build", "Exception" to "build", "Marker" to "ready"))
        assertEquals(messages[1].category, "structured.test")
        assertEquals(messages[1].message.substringBefore(" time="), "solution")
        // Activity entries carry a time, but the marker does not, so extracting a time from it
        // yields null.
        assertNotNull(extractStructuredTime(messages[3]))
        assertNull(extractStructuredTime(messages[4]))
    }

    @Test
    fun aMessageWithAPipeReadsBackWhole() {
        val file = logThroughTheFilter { it.doActivity("build", "Debug|Any CPU") {} }
        assertEquals(parseStructuredLog(file).map { it.message.substringBefore(" time=") }, listOf("Debug|Any CPU", "Debug|Any CPU"))
    }

    /** Runs [log] on a logger whose lines go through the structured log filter into a new file, and returns that file. */
    private fun logThroughTheFilter(log: (Logger) -> Unit): File {
        val file = File.createTempFile("structured", ".log")
        val log4j = org.apache.log4j.Logger.getLogger("structured.test")
        // The layout separates the fields with pipes, which is why the second test logs a message
        // that holds a pipe of its own.
        val appender = FileAppender(PatternLayout("%d{HH:mm:ss.SSS}|%p|%c|%m%n"), file.path).apply { addFilter(StructuredLogFilter()) }
        log4j.addAppender(appender)
        log4j.level = Level.DEBUG
        try {
            log(Logger.getInstance("structured.test"))
        } finally {
            log4j.removeAppender(appender)
            appender.close()
            // A null level makes the logger inherit its parent's level again, so debug logging
            // does not leak into other tests.
            log4j.level = null
        }
        return file
    }
}
