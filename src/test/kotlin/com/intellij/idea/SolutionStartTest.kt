package com.intellij.idea

import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.inTests.openOnBackendStandIn
import org.apache.log4j.LogManager
import org.apache.log4j.PatternLayout
import org.apache.log4j.WriterAppender
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.StringWriter

/** A start with a solution, its backend the backend stand-in, as the host joins the project's code. */
class SolutionStartTest {
    @AfterMethod
    fun tearDown() = closeBackendStandIn()

    @Test
    fun startWithASolutionMakesEveryComponent() {
        val log = StringWriter()
        val appender = WriterAppender(PatternLayout("%m%n"), log)
        LogManager.getRootLogger().addAppender(appender)
        try {
            openOnBackendStandIn()
        } finally {
            LogManager.getRootLogger().removeAppender(appender)
        }
        val failed = log.toString().lines().filter { it.startsWith("cannot create component") }
        assertTrue(failed.isEmpty(), failed.toString())
    }
}
