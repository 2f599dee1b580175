package com.jetbrains.rider.ea.v4

import com.jetbrains.rider.ea.ExceptionAnalyzerResponseReader
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Version 4 of the answer: a "response" element whose status "ok" comes with the report id, and
 * any other status with a message, thrown as the error.
 */
class ExceptionAnalyzerResponseReaderV4 : ExceptionAnalyzerResponseReader {
  override fun readResponse(response: String): String {
    val factory = DocumentBuilderFactory.newInstance()
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    val root = factory.newDocumentBuilder().parse(InputSource(StringReader(response))).documentElement
    if (root.tagName != "response") throw RuntimeException("Unexpected answer of the exception service: ${root.tagName}")
    if (root.getAttribute("status") != "ok") throw RuntimeException(root.getAttribute("message").ifEmpty { "The exception service refused the report" })
    return root.getAttribute("id")
  }
}
