/*
 * Runs editor actions on a test file opened at its caret or selection markers and checks the
 * resulting state against a gold file. doTest listens to headless text control scrolling events,
 * runs each action with popup handling, then dumps the opened document, any recorded scroll lines
 * and subclass data. doTestWoFullDump records only the selected file name and the word at the
 * caret. Subclasses hook in through onPopupCreation, waitAdditional and dumpCustomData, which are
 * called in that order.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rider.document.HeadlessTextControlHost
import com.jetbrains.rider.document.textControlId
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.model.ScrollingInfo
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.test.framework.dumpOpenedDocument
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.scriptingApi.callAction
import com.jetbrains.rider.test.scriptingApi.callActionAndHandlePopup
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import java.io.File
import java.io.PrintStream

abstract class ExecuteActionBaseTest : FeatureTestBaseWithTextControl() {

    /**
     * By default, every popup an action opens is closed so the action finishes without user input;
     * override this to inspect or drive the popup.
     */
    protected open fun onPopupCreation(popupModel: HeadlessPopupView) {
        popupModel.closeAll()
    }

    /**
     * Called after all actions and before the gold dump, so an override can wait for asynchronous
     * results to settle.
     */
    protected open fun waitAdditional() {}

    /**
     * Lines written here come last in the gold output, after any scrolling lines.
     */
    protected open fun dumpCustomData(it: PrintStream) {}

    fun doTestWoFullDump(actionId: String) {
        withOpenedEditor {editor ->
            editor.callAction(actionId)
            // Selecting the word at the caret turns the caret's landing place into text that the
            // gold file can record.
            editor.callAction("EditorSelectWord")
            testFile.executeWithGold(customGoldFileSuffix) {
                // This is the currently selected editor, not the one passed in, because the action
                // may have navigated to another file.
                val textEditor = FileEditorManager.getInstance(project).selectedTextEditor!!
                val textControlId = textEditor.textControlId!!
                val fileName = File(textControlId.documentId.filePath).name.toLowerCase()
                it.println("Opened file: $fileName")
                val selection = textEditor.selectionModel.selectedText
                it.println("Word at caret: $selection")
            }
        }
    }

    fun doTest(vararg actionIds: String) {
        // A child of the eternal lifetime, terminated in finally so the scrolling subscription
        // ends even if an action or gold comparison throws.
        val lifetimeDefinition: LifetimeDefinition = Lifetime.create(Lifetime.eternal)
        try {
            val lt = lifetimeDefinition.lifetime
            val tc = TextControlHost.getInstance(project) as HeadlessTextControlHost
            val builder = StringBuilder()

            // Each scrolling event during the actions becomes one line in builder, which is also
            // handed to the popup handling.
            tc.scrolling.advise(lt) {
                builder.appendScrollingInfo(it)
            }

            withOpenedEditor {editor ->
                actionIds.forEach { editor.callActionAndHandlePopup(it, builder, false, 1) { onPopupCreation(this) } }
                waitAdditional()
                testFile.executeWithGold(customGoldFileSuffix) {
                    it.dumpOpenedDocument(project)
                    // The scrolling section appears only if something was recorded, and a blank
                    // line separates it from the document dump.
                    if (builder.isNotEmpty()) {
                        it.println()
                        it.print(builder)
                    }
                    dumpCustomData(it)
                }
            }
        } finally {
            lifetimeDefinition.terminate()
        }
    }

    /**
     * Paths are made relative to the solution directory, written with forward slashes and
     * lowercased so gold output is the same on every OS.
     */
    private fun StringBuilder.appendScrollingInfo(it: Pair<ScrollingInfo, File>) {
        append("scrolling: ${it.first} file: ${it.second.relativeTo(activeSolutionDirectory).invariantSeparatorsPath.toLowerCase()}").appendln()
    }
}
