package com.intellij.ide.profiler.dummy

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.JList

class ProfilerWindowTest {
    @AfterMethod
    fun tearDown() {
        System.clearProperty("profiler.stats.command")
        TestApplication.dispose()
    }

    @Test
    fun choosingAJavaProcessShowsItsStatsBesideTheChart() {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val top = File(top.Top::class.java.protectionDomain.codeSource.location.toURI()).path
        System.setProperty("profiler.stats.command", "$java -cp $top top.Top -l 0 -stats pid,cpu,mem -pid")
        TestApplication.boot()
        val window = onUiThread { ProfilerWindow().apply { isVisible = true } }
        try {
            val me = ProcessHandle.current().pid().toInt()
            onUiThread {
                @Suppress("UNCHECKED_CAST")
                val list = find<JList<*>>(window.contentPane)!! as JList<Any>
                list.setSelectedValue(window.allKnownJavaProcesses.single { it.pid == me }, false)
                window.validate()
                assertTrue(window.chartPanel.x in 1 until window.width / 2 && window.chartPanel.width > window.width / 2, "chart at ${window.chartPanel.bounds}")
            }
            val deadline = System.currentTimeMillis() + 10_000
            while (!window.processStatOutputArea.text.startsWith("CPU:") && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertTrue(window.processStatOutputArea.text.matches(Regex("CPU: \\d+\\.\\d\nMEM: \\d+[KM]")), window.processStatOutputArea.text)
            assertEquals(window.pidField.text, me.toString())

            // closing the window ends its stats command
            onUiThread { window.dispose() }
            fun statsRunning() = ProcessHandle.current().descendants().anyMatch { it.info().commandLine().orElse("").contains("top.Top") }
            val end = System.currentTimeMillis() + 10_000
            while (statsRunning() && System.currentTimeMillis() < end) Thread.sleep(50)
            assertFalse(statsRunning())
        } finally {
            onUiThread { window.dispose() }
        }
    }
}
