/*
 * Provides a base for Rider editor tests that open a source file, expose the editor's markup
 * contributor while a test action runs, and print its highlighters to a gold file.
 * doTestWithMarkupModelNoGold makes sure the source file exists, opens it in an editor and sets
 * the contributor around the action. doTestWithMarkupModel runs inside it and also sets the print
 * stream from executeWithGold. The dump helpers read markupAdapter and write to printStream, so
 * they work only from inside doTestWithMarkupModel's action. Highlighters are picked by attribute
 * id, highlighter kind or severity, then printed either inline in the document text or as a list.
 */
package com.jetbrains.rider.test

import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.vfs.VfsUtil
import com.jetbrains.rider.daemon.DocumentMarkupContributor
import com.jetbrains.rider.daemon.IRiderDocumentMarkupAdapter
import com.jetbrains.rider.daemon.components.HighlighterRegistrationHostImpl
import com.jetbrains.rider.daemon.util.RiderDefaultHighlighterTagPrinter
import com.jetbrains.rider.daemon.util.annotateDocumentWithHighlighterTags
import com.jetbrains.rider.daemon.util.dumpHighlightersList
import com.jetbrains.rider.daemon.util.getAttributeId
import com.jetbrains.rider.daemon.util.getHighlightersBySeverities
import com.jetbrains.rider.daemon.util.getSeverity
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterModelKind
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.scriptingApi.getMarkupContributor
import com.jetbrains.rider.test.scriptingApi.withOpenedEditor

import java.io.File
import java.io.PrintStream

open class BaseTestWithMarkup : EditorTestBase() {
    override val traceCategories = listOf("#com.jetbrains.rider.daemon",
            "JetBrains.ReSharper.Host.Features.Daemon")

    override val solutionDirectoryName get() = "ConsoleApp1"

    val registrationHost by lazy { HighlighterRegistrationHostImpl.getInstance() }

    private var _contributor: DocumentMarkupContributor? = null
    /**
     * Non-null only while a test action runs; reading it at any other time throws a
     * NullPointerException.
     */
    val contributor: DocumentMarkupContributor
        get() = _contributor!!

    private var _printStream: PrintStream? = null
    /**
     * Set only inside doTestWithMarkupModel, so the dump helpers fail with this message when they
     * are called from doTestWithMarkupModelNoGold.
     */
    val printStream: PrintStream
        get() = _printStream ?: error("Use doTestWithMarkupModel for tests with dumping")
    val markupAdapter: IRiderDocumentMarkupAdapter
        get() = contributor.markupAdapter

    override val checkTextControls: Boolean get() { return false }

    fun doTestWithMarkupModelNoGold(sourceFileName: String = "Program.cs",
                                    testFilePath: String = "ConsoleApplication1/Program.cs",
                                    testAction: (EditorImpl) -> Unit) {
        // The path is relative to testCaseSourceDirectory; a missing file and its parent
        // directories are created empty so the editor can still open it.
        val sourceFile = File(testCaseSourceDirectory, sourceFileName)
        if (!sourceFile.exists()) {
            sourceFile.parentFile.mkdirs()
            sourceFile.createNewFile()
        }

        // The source file is created empty if missing; load it through the VFS
        LoadTextUtil.loadText(VfsUtil.findFileByIoFile(sourceFile, true)!!).toString()

        withOpenedEditor(testFilePath, sourceFileName) { val editor = this
            _contributor = editor.getMarkupContributor()

            testAction(editor)

            _contributor = null
        }
    }

    fun doTestWithMarkupModel(sourceFileName: String = "Program.cs",
                              testFilePath: String = "ConsoleApplication1/Program.cs",
                              goldFileName: String = sourceFileName,
                              testAction: (EditorImpl) -> Unit) {
        // The gold file name defaults to the source file name, so Program.cs is checked against
        // Program.cs in testCaseGoldDirectory.
        doTestWithMarkupModelNoGold(sourceFileName, testFilePath) { editor ->
            val goldFile = File(testCaseGoldDirectory, goldFileName)
            if (!goldFile.exists()) {
                // Creates the gold directory up front so executeWithGold has a place to write the
                // file.
                goldFile.parentFile.mkdirs()
            }

            goldFile.executeWithGold { writer ->
                _printStream = writer
                testAction(editor)
                // Cleared after the action so later dump calls outside this block fail rather than
                // write to a closed writer.
                _printStream = null
            }
        }
    }

    /**
     * The backticks are needed because is is a Kotlin keyword; the check passes only on an exact
     * match of the attribute id.
     */
    protected fun RangeHighlighter.`is`(attributeId: String) = this.getAttributeId() == attributeId

    @Suppress("unused")
    protected fun RangeHighlighter.printTag() = RiderDefaultHighlighterTagPrinter.getTagName(this)

    @Deprecated("")
    fun writeLiteDump() {
        // Prints one line per severity group with its highlighter count, such as "ERROR: 2".
        getHighlightersBySeverities(markupAdapter).forEach { severity, highlighters ->
            printStream.print("${severity.name}: ${highlighters.size}\n")
        }
    }

    fun dumpHighlightersTree(kind: RiderHighlighterModelKind, tagName: String) {
        // Keeps highlighters whose attribute id maps to the given kind in registrationHost, and
        // tags every one of them with the same tagName.
        dumpHighlightersTree(valueFilter = { kind == registrationHost.getHighlighterKind(it.getAttributeId()) }) { tagName }
    }

    fun dumpHighlightersTree(attributeIds: Array<String>,
                             customPrinter: ((RangeHighlighter) -> String?) = RiderDefaultHighlighterTagPrinter::getTagName) {
        dumpHighlightersTree(valueFilter = { attributeIds.contains(it.getAttributeId()) }, customPrinter = customPrinter)
    }

    /**
     * The other tree overloads delegate here; a null filter is passed through unchanged to
     * annotateDocumentWithHighlighterTags.
     */
    fun dumpHighlightersTree(valueFilter: ((RangeHighlighter) -> Boolean)? = null, customPrinter: ((RangeHighlighter) -> String?)) {
        printStream.print(markupAdapter.annotateDocumentWithHighlighterTags(valueFilter, customPrinter))
    }

    /**
     * By default, keeps only highlighters whose attribute id has a registered highlight info type.
     */
    fun dumpHighlightersTree(valueFilter: (RangeHighlighter) -> Boolean = { registrationHost.getHighlightInfoType(it.getAttributeId()) != null }) {
        printStream.print(markupAdapter.annotateDocumentWithHighlighterTags(valueFilter))
    }

    fun dumpHighlightersTree(severity: HighlightSeverity) {
        printStream.print(markupAdapter.annotateDocumentWithHighlighterTags({ it: RangeHighlighter -> it.getSeverity() == severity }))
    }

    fun dumpHighlightersList(attributeIds: Array<String>,
                             customPrinter: ((RangeHighlighter) -> String?)? = null) {
        // Passes the ids to the list dumper instead of filtering here, unlike the tree form.
        printStream.print(markupAdapter.allHighlighters.dumpHighlightersList(
                attributeIds.toList(),
                customPrinter))
    }

    fun dumpHighlightersLists(severity: HighlightSeverity) {
        // Delegates to the filter overload and keeps highlighters whose severity equals the one
        // given.
        dumpHighlightersList(valueFilter = { it.getSeverity() == severity })
    }

    fun dumpHighlightersList(valueFilter: (RangeHighlighter) -> Boolean,
                             customPrinter: ((RangeHighlighter) -> String?)? = null) {
        // Filters all highlighters before the list is dumped, so only matches are printed.
        printStream.print(markupAdapter.allHighlighters.filter(valueFilter).dumpHighlightersList(
                customPrinter))
    }
}
