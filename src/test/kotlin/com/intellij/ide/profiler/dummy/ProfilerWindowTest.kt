/*
 * Drives a shown profiler window against child Java processes. Its stats command and its DTrace
 * command come from system properties that point at the top.Top and dtrace.DTrace classes, started
 * with this JVM's own java binary. windowOnMe sets the stats property, boots the application,
 * shows the window and selects this test's own process in its list. Each test then clicks through
 * the window on the UI thread, polls for results against deadlines, and checks that closing the
 * window ends the child commands. tearDown clears both properties and disposes the application.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import com.intellij.icons.AllIcons
import com.jetbrains.rider.model.waitFor
import java.awt.Window
import java.awt.event.WindowEvent
import java.io.File
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JList

class ProfilerWindowTest {
    @AfterMethod
    fun tearDown() {
        System.clearProperty("profiler.stats.command")
        System.clearProperty("profiler.dtrace.command")
        TestApplication.dispose()
    }

    /**
     * The java launcher of the running JVM, so the child commands run on the same runtime as the
     * tests.
     */
    private val java = File(System.getProperty("java.home"), "bin/java").path
    /**
     * This JVM's process id, as an Int to compare with the pids of the window's listed processes
     * and with the pid field's text.
     */
    private val me = ProcessHandle.current().pid().toInt()

    /** A shown profiler window whose stats command is the stand-in's; [me] chosen in its list. */
    private fun windowOnMe(): ProfilerWindow {
        // The classpath entry that holds top.Top, taken from its code source, so the child can
        // load that class.
        val top = File(top.Top::class.java.protectionDomain.codeSource.location.toURI()).path
        System.setProperty("profiler.stats.command", "$java -cp $top top.Top -l 0 -stats pid,cpu,mem -pid")
        TestApplication.boot()
        val window = onUiThread { ProfilerWindow().apply { isVisible = true } }
        onUiThread {
            @Suppress("UNCHECKED_CAST")
            (find<JList<*>>(window.contentPane)!! as JList<Any>).setSelectedValue(window.allKnownJavaProcesses.single { it.pid == me }, false)
        }
        return window
    }

    @Test
    fun liveProfilingWithoutTheNativeAgentShowsTheSampledThreadsChart() {
        // Set before the window exists; tearDown clears it again.
        System.setProperty("profiler.dtrace.command", "$java -cp ${File(dtrace.DTrace::class.java.protectionDomain.codeSource.location.toURI()).path} dtrace.DTrace")
        val window = windowOnMe()
        try {
            // Precondition of this case: there is no native agent file at the path the window
            // reports.
            assertFalse(window.memoryMapperAgentPath.isFile)
            // The start button is the one with the Execute icon; it is kept so the same button can
            // be clicked a second time below.
            val start = onUiThread { find<JButton>(window.contentPane) { it.icon == AllIcons.Actions.Execute }!! }
            onUiThread { start.doClick() }
            // DTrace asks for the sudo password
            waitFor("the password dialog") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing && it.title == "sudo password" } } }
            // Answers that dialog with its OK button; single fails if more than one such dialog is
            // showing.
            onUiThread { find<JButton>(Window.getWindows().single { it is JDialog && it.isShowing && it.title == "sudo password" }) { it.text == "OK" }!!.doClick() }
            Thread.sleep(1_500)
            // After 1.5 s the same button is clicked again, and the chart data is then awaited.
            onUiThread { start.doClick() }
            val deadline = System.currentTimeMillis() + 20_000
            // Polls every 50 ms for up to 20 s; the assertion after it lists the furnace's keys if
            // none came.
            while (window.furnace.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
            // The thread combo box must offer at least one thread and have one of the furnace's
            // keys selected.
            onUiThread { assertTrue(window.threadComboBox.itemCount > 0 && window.furnace.keys.contains(window.threadComboBox.selectedItem), "threads ${window.furnace.keys}") }
        } finally {
            // Disposed in finally, so a failed assertion does not leave the window showing for the
            // next test.
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun choosingAJavaProcessShowsItsStatsBesideTheChart() {
        val window = windowOnMe()
        try {
            onUiThread {
                window.validate()
                // The chart starts right of the window's left edge and before its middle, and is
                // wider than half the window: with a width of 800, x must be 1 to 399 and the
                // chart's width more than 400.
                assertTrue(window.chartPanel.x in 1 until window.width / 2 && window.chartPanel.width > window.width / 2, "chart at ${window.chartPanel.bounds}")
            }
            val deadline = System.currentTimeMillis() + 10_000
            // Waits up to 10 s for the first stats output, which begins with CPU:.
            while (!window.processStatOutputArea.text.startsWith("CPU:") && System.currentTimeMillis() < deadline) Thread.sleep(50)
            // The expected shape is, for example, "CPU: 12.5\nMEM: 340M": one decimal place for
            // CPU, and a K or M suffix for memory.
            assertTrue(window.processStatOutputArea.text.matches(Regex("CPU: \\d+\\.\\d\nMEM: \\d+[KM]")), window.processStatOutputArea.text)
            assertEquals(window.pidField.text, me.toString())

            // closing the window with its close box ends its stats command
            onUiThread { window.dispatchEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSING)) }
            // Searches all descendants of this JVM, not just its direct children; a process whose
            // command line cannot be read counts as not matching.
            fun statsRunning() = ProcessHandle.current().descendants().anyMatch { it.info().commandLine().orElse("").contains("top.Top") }
            val end = System.currentTimeMillis() + 10_000
            while (statsRunning() && System.currentTimeMillis() < end) Thread.sleep(50)
            // Asserted only after up to 10 s of polling, so a slow exit still passes.
            assertFalse(statsRunning())
        } finally {
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun closingTheWindowWhileProfilingEndsItsDtraceCommand() {
        System.setProperty("profiler.dtrace.command", "$java -cp ${File(dtrace.DTrace::class.java.protectionDomain.codeSource.location.toURI()).path} dtrace.DTrace")
        val window = windowOnMe()
        try {
            onUiThread { find<JButton>(window.contentPane) { it.icon == AllIcons.Actions.Execute }!!.doClick() }
            waitFor("the password dialog") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing && it.title == "sudo password" } } }
            onUiThread { find<JButton>(Window.getWindows().single { it is JDialog && it.isShowing && it.title == "sudo password" }) { it.text == "OK" }!!.doClick() }
            fun dtraceRunning() = ProcessHandle.current().descendants().anyMatch { it.info().commandLine().orElse("").contains("dtrace.DTrace") }
            // Checked right after OK is clicked, with no polling.
            assertTrue(dtraceRunning())

            // closing the window with its close box ends its DTrace command too
            onUiThread { window.dispatchEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSING)) }
            val end = System.currentTimeMillis() + 10_000
            while (dtraceRunning() && System.currentTimeMillis() < end) Thread.sleep(50)
            assertFalse(dtraceRunning())
        } finally {
            onUiThread { window.dispose() }
        }
    }
}
