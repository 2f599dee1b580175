/*
 * Markup helpers for dumps and checks: the document text with each highlighter's tag around its
 * range, highlighter lists, highlighters grouped by severity, the frontend's and the backend's
 * highlighter dumps, and hiding the highlighters that typing runs into for a lifetime.
 */
package com.jetbrains.rider.daemon.util

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.daemon.IRiderDocumentMarkupAdapter
import com.jetbrains.rider.daemon.components.RiderMarkupHost
import com.jetbrains.rider.model.MarkupDiagnostics
import com.jetbrains.rider.util.idea.createNestedDisposable
import com.jetbrains.rider.util.lifetime.Lifetime

/** The key under which the backend's markup diagnostics extension is looked up. */
val markupDiagnosticsKey = Key<MarkupDiagnostics>("MarkupDiagnostics")

private val byRange = compareBy<RangeHighlighter>({ it.startOffset }, { -it.endOffset }, { it.layer })

/** The severity of the highlight info the highlighter shows, or null. */
fun RangeHighlighter.getSeverity(): HighlightSeverity? = (errorStripeTooltip as? HighlightInfo)?.severity

/** The document text with `<tag>` and `</tag>` around each kept highlighter that has a tag. */
fun annotateDocumentWithHighlighterTags(markup: MarkupModelEx, valueFilter: ((RangeHighlighter) -> Boolean)? = null,
                                        customPrinter: (RangeHighlighter) -> String? = RiderDefaultHighlighterTagPrinter::getTagName): String =
    HighlighterTextAnnotator.annotateWithTags(markup.document.text,
                                              markup.allHighlighters.filter { it.tryGetAttributeId != null && (valueFilter == null || valueFilter(it)) },
                                              byRange, customPrinter)

fun IRiderDocumentMarkupAdapter.annotateDocumentWithHighlighterTags(valueFilter: ((RangeHighlighter) -> Boolean)? = null,
                                                                     customPrinter: (RangeHighlighter) -> String? = RiderDefaultHighlighterTagPrinter::getTagName): String =
    HighlighterTextAnnotator.annotateWithTags(document.text, allHighlighters.filter { valueFilter == null || valueFilter(it) }, byRange, customPrinter)

/** One line per highlighter whose attribute is in the list, in document order. */
fun Array<out RangeHighlighter>.dumpHighlightersList(attributeIds: List<String>, customPrinter: ((RangeHighlighter) -> String?)? = null): String =
    filter { it.tryGetAttributeId in attributeIds }.dumpHighlightersList(customPrinter)

fun Iterable<RangeHighlighter>.dumpHighlightersList(customPrinter: ((RangeHighlighter) -> String?)? = null): String =
    sortedWith(byRange).joinToString("") { "${customPrinter?.invoke(it) ?: it.tryGetAttributeId} [${it.startOffset}, ${it.endOffset})\n" }

fun getHighlightersBySeverities(markupAdapter: IRiderDocumentMarkupAdapter): Map<HighlightSeverity, List<RangeHighlighter>> =
    markupAdapter.allHighlighters.filter { it.getSeverity() != null }.groupBy { it.getSeverity()!! }

/** The highlighters the frontend shows for the backend in the document, one printed model a line. */
fun Project.getFrontendDump(document: Document): String {
    val contributor = RiderMarkupHost.getMarkupContributor(this, document) ?: error("No backend markup for $document")
    return contributor.storage.all.values.sortedWith(byRange).joinToString("\n") { it.prettyPrint() }
}

/** The highlighters the backend holds for the document, asked through its markup diagnostics. */
fun Project.getBackendDumpSync(document: Document): String {
    val contributor = RiderMarkupHost.getMarkupContributor(this, document) ?: error("No backend markup for $document")
    val diagnostics = contributor.markupAdapter.getExtension(markupDiagnosticsKey) ?: error("The backend markup has no diagnostics")
    return diagnostics.dumpAllHighlighters.sync(0).elements.sortedWith(compareBy({ it.start }, { -it.end })).joinToString("\n") { it.prettyPrint() }
}

/**
 * While the lifetime lasts, backend highlighters that an edit runs into stop painting; when it ends
 * they paint again with their own attributes.
 */
fun Lifetime.vanishHighlightersByTyping(markup: MarkupModelEx) {
    val hidden = LinkedHashMap<RangeHighlighterEx, TextAttributes?>()
    markup.document.addDocumentListener(object : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
            val start = event.offset
            val end = event.offset + event.newLength
            for (highlighter in markup.allHighlighters) {
                if (highlighter !is RangeHighlighterEx || highlighter.tryGetAttributeId == null || highlighter in hidden) continue
                if (highlighter.startOffset <= end && start <= highlighter.endOffset) {
                    hidden[highlighter] = highlighter.textAttributes
                    markup.changeAttributesInBatch(highlighter) { it.setTextAttributes(TextAttributes.ERASE_MARKER) }
                }
            }
        }
    }, createNestedDisposable("vanishHighlightersByTyping"))
    add {
        for ((h, attributes) in hidden) if (h.isValid) markup.changeAttributesInBatch(h) { it.setTextAttributes(attributes) }
    }
}
