package com.jetbrains.rider.diagnostics

import com.intellij.idea.TestApplication
import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files

class LogTraceScenariosTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun savedScenarioTracesItsFrontendCategoriesAndIsLoadedBack() {
        TestApplication.boot()
        LogTraceScenarios.scenario2checked.getValue(LogTraceScenarios.Completion.name).isSelected = true
        LogTraceScenarios.save()
        assertEquals(Logger.getLogger("#com.jetbrains.rider.completion").level, Level.TRACE)
        assertNull(Logger.getLogger("#com.jetbrains.rider.daemon").level)

        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        LogTraceScenarios.load()
        assertEquals(LogTraceScenarios.checked, listOf(LogTraceScenarios.Completion))

        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        LogTraceScenarios.save()
        assertNull(Logger.getLogger("#com.jetbrains.rider.completion").level)
    }

    @Test
    fun theChoiceIsKeptInTheConfigFolderForTheNextRun() {
        val home = Files.createTempDirectory("ide-home").toFile()
        TestApplication.boot(home = home)
        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        LogTraceScenarios.scenario2checked.getValue(LogTraceScenarios.Daemon.name).isSelected = true
        LogTraceScenarios.save()
        TestApplication.boot()
        LogTraceScenarios.load()
        assertEquals(LogTraceScenarios.checked, emptyList<LogTraceScenarios>())
        TestApplication.boot(home = home)
        LogTraceScenarios.load()
        assertEquals(LogTraceScenarios.checked, listOf(LogTraceScenarios.Daemon))
        LogTraceScenarios.scenario2checked.values.forEach { it.isSelected = false }
        LogTraceScenarios.save()
    }
}
