/*
 * Runs the exception reporter against a local ExceptionAnalyzerService whose URL is passed in
 * through the rider.ea.service.url system property. The first test submits an event with a large
 * attachment directly, then checks the result handed to the consumer and the report the service
 * stored. The second test logs an error, opens the errors dialog from the help action group,
 * selects that error and presses the report button. tearDown stops the service, clears the
 * property and disposes the application, so each test starts clean.
 */
package com.jetbrains.rider.ea

import com.intellij.diagnostic.LogMessage
import com.intellij.idea.TestApplication
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.util.Consumer
import easervice.ExceptionAnalyzerService
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.threading.SpinWait
import com.jetbrains.rider.settings.find
import org.testng.Assert.*
import java.awt.Window
import javax.swing.JButton
import javax.swing.JList
import javax.swing.SwingUtilities
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.JPanel

class DotNetExceptionReporterTest {
    /**
     * The service is kept in a field so that tearDown can stop it even after a failed assertion.
     */
    private var service: ExceptionAnalyzerService? = null

    @AfterMethod
    fun tearDown() {
        service?.stop()
        System.clearProperty("rider.ea.service.url")
        TestApplication.dispose()
    }

    @Test
    fun reportWithAttachmentReachesTheServiceAndItsIdTheConsumer() {
        TestApplication.boot()
        val service = ExceptionAnalyzerService(0).also { service = it }
        System.setProperty("rider.ea.service.url", service.url)
        val reporter = DotNetExceptionReporter(LogsAttachListener())
        val results = LinkedBlockingQueue<SubmittedReportInfo>()
        val error = IllegalStateException("bad")
        // more than one 512 KiB part
        val log = Attachment("logs/frontend.log", "x".repeat(600_000))
        val event = IdeaLoggingEvent("Oops", error, LogMessage(error, "Oops", log))

        // submit returns at once; the result arrives later through the consumer, so it is queued
        // and polled with a timeout.
        assertTrue(reporter.submit(arrayOf(event), "while typing", JPanel(), Consumer { results.add(it) }))

        val result = results.poll(30, TimeUnit.SECONDS)!!
        assertEquals(result.status, SubmittedReportInfo.SubmissionStatus.NEW_ISSUE)
        val report = service.reports.single()
        // The stored report lists the attachment by its file name alone, under the file id file-1.
        assertTrue(report.contains("<attachment fileId=\"file-1\">frontend.log</attachment>"), report)
        // The consumer's link text carries the report's id from the service.
        assertEquals(result.linkText, "2")
        // the texts go encrypted
        assertFalse(report.contains("Oops"))
    }

    @Test(timeOut = 60_000)
    fun anErrorTheProgramLogsIsListedInTheErrorsDialogOfTheHelpMenuAndItsReportReachesTheService() {
        TestApplication.boot()
        val service = ExceptionAnalyzerService(0).also { service = it }
        System.setProperty("rider.ea.service.url", service.url)
        Logger.getInstance(DotNetExceptionReporterTest::class.java).error("Oops", IllegalStateException("bad state"))

        val show = ActionManager.getInstance().getAction("ShowIdeErrors")
        // The errors action must belong to the RiderHelpActions group, which is how it is reached
        // from the Help menu.
        assertTrue(show in (ActionManager.getInstance().getAction("RiderHelpActions") as ActionGroup).getChildren(null))
        // The action is posted rather than waited for, so this thread can go on to look for the
        // dialog while the action runs.
        SwingUtilities.invokeLater { show.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, SimpleDataContext.getSimpleContext(emptyMap(), null))) }
        var dialog: Window? = null
        // The dialog is found as the showing window that contains a JList.
        waitFor("the errors dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && find<JList<*>>(it) != null }; dialog != null }
        try {
            SwingUtilities.invokeAndWait {
                val list = find<JList<*>>(dialog)!!
                // Selects the entry whose throwable carries this test's message, because the list
                // may also hold other logged errors.
                list.selectedIndex = (0 until list.model.size).first { (list.model.getElementAt(it) as IdeaLoggingEvent).throwable?.message == "bad state" }
                // A new reporter is made only to read the label of its report button.
                find<JButton>(dialog) { it.text == DotNetExceptionReporter(LogsAttachListener()).reportActionText }!!.doClick()
            }
            assertTrue(SpinWait.spinUntil(30_000) { service.reports.size == 1 }, "the report on the service")
        } finally {
            // The dialog is disposed on the event thread even if no report arrives, so later tests
            // find no leftover window.
            SwingUtilities.invokeAndWait { dialog!!.dispose() }
        }
    }
}
