/*
 * Builds the version 4 report as one XML string. The "exception" root carries the version, the
 * dump id and the encrypter's key, then the encrypted text elements and an "attachments" list, and
 * the platform's default transformer serialises the result.
 */
package com.jetbrains.rider.ea.v4

import com.jetbrains.rider.ea.DotNetExceptionEncrypter
import com.jetbrains.rider.ea.DotNetExceptionReporter
import com.jetbrains.rider.ea.ExceptionAnalyzerRequestWriter
import com.jetbrains.rider.ea.ExceptionAttachment
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * Version 4 of the report: an XML "exception" element with the dump id and key, the encrypted
 * summary, text, sensitive data and additional info, and the uploaded attachments by file id.
 */
class ExceptionAnalyzerRequestWriterV4 : ExceptionAnalyzerRequestWriter {
  override fun writeRequest(summaryAndText: DotNetExceptionReporter.ExceptionSummaryAndText,
                            additionalInfo: String?,
                            attachments: Map<ExceptionAttachment, String>,
                            dumpId: String,
                            encrypter: DotNetExceptionEncrypter): String {
    val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
    val root = document.createElement("exception")
    document.appendChild(root)
    root.setAttribute("version", "4")
    root.setAttribute("dumpId", dumpId)
    root.setAttribute("key", encrypter.keyBase64)
    // A null text adds no element, so a missing sensitive data or additional info leaves its tag
    // out rather than writing an empty one. Each present text is encrypted with its own random IV.
    fun add(name: String, text: String?) {
      if (text != null) root.appendChild(document.createElement(name)).textContent = encrypter.encrypt(text)
    }
    add("summary", summaryAndText.summary)
    add("text", summaryAndText.text)
    add("sensitiveData", summaryAndText.sensitiveData)
    add("additionalInfo", additionalInfo)
    val files = root.appendChild(document.createElement("attachments"))
    // Each map entry becomes one "attachment" element, with the map's value as the fileId
    // attribute and the attachment's name, unencrypted, as its text.
    attachments.forEach { (attachment, fileId) ->
      val file = document.createElement("attachment")
      file.setAttribute("fileId", fileId)
      file.textContent = attachment.attachment.name
      files.appendChild(file)
    }
    val writer = StringWriter()
    // A transformer made with no stylesheet copies the tree into the writer as text.
    TransformerFactory.newInstance().newTransformer().transform(DOMSource(document), StreamResult(writer))
    return writer.toString()
  }
}
