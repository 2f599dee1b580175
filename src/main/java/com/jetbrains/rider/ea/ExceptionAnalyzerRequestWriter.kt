package com.jetbrains.rider.ea

/** Writes the request body of one exception report. */
interface ExceptionAnalyzerRequestWriter {
  fun writeRequest(summaryAndText: DotNetExceptionReporter.ExceptionSummaryAndText,
                   additionalInfo: String?,
                   attachments: Map<ExceptionAttachment, String>,
                   dumpId: String,
                   encrypter: DotNetExceptionEncrypter): String
}

/** Reads the service's answer to a report: the report id, or an exception for a refusal. */
interface ExceptionAnalyzerResponseReader {
  fun readResponse(response: String): String
}
