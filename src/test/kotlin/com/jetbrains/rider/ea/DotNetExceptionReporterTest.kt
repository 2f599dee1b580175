package com.jetbrains.rider.ea

import com.intellij.diagnostic.LogMessage
import com.intellij.idea.TestApplication
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.util.Consumer
import easervice.ExceptionAnalyzerService
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.JPanel

class DotNetExceptionReporterTest {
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

        assertTrue(reporter.submit(arrayOf(event), "while typing", JPanel(), Consumer { results.add(it) }))

        val result = results.poll(30, TimeUnit.SECONDS)!!
        assertEquals(result.status, SubmittedReportInfo.SubmissionStatus.NEW_ISSUE)
        val report = service.reports.single()
        assertTrue(report.contains("<attachment fileId=\"file-1\">frontend.log</attachment>"), report)
        assertEquals(result.linkText, "2")
        // the texts go encrypted
        assertFalse(report.contains("Oops"))
    }
}
