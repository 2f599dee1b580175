/*
 * Runs quick-documentation action tests against a fixed solution and captures the result through a
 * mock documentation component. Before each test, setUpTestCaseQuickDoc installs a fresh
 * MockDocComponent and clears the popup flag. waitAdditional then pumps messages until setData has
 * supplied docText or a popup has been created. dumpCustomData writes the captured HTML, or a
 * placeholder line, to the test output, and onPopupCreation fails the test if a second popup
 * opens.
 */
package com.jetbrains.rider.test

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.openapi.util.Disposer
import com.intellij.psi.PsiElement
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.annotations.BeforeMethod
import java.io.PrintStream
import kotlin.test.fail

abstract class QuickDocBaseTest : ExecuteActionBaseTest() {
    override val solutionDirectoryName
        get() = "QuickDocTestSolution"

    override val waitForCaches get() = true

    override val solutionFileToOverwriteByTestCase: String
        get() = "QuickDocTestSolution/Program.cs"

    protected lateinit var docComponent: MockDocComponent
    protected lateinit var documentationManager: DocumentationManager
    private var popupCreated = false

    @BeforeMethod
    fun setUpTestCaseQuickDoc() {
        documentationManager = DocumentationManager.getInstance(project)
        docComponent = MockDocComponent(documentationManager)
        documentationManager.setDocumentationComponent(docComponent)
        popupCreated = false
        // Ties the component's disposal to the project.
        Disposer.register(project, docComponent)
    }

    override fun onPopupCreation(popupModel: HeadlessPopupView) {
        logger.info("Popup created: ${popupModel.dump}")
        if (popupCreated) fail("Single popup expected but one more was opened. See log")
        popupCreated = true
        // popupCreated is reset in setUpTestCaseQuickDoc, so this limits each test to one popup,
        // which is closed as soon as it is seen.
        popupModel.closeAll()
    }

    override fun dumpCustomData(it: PrintStream) {
        it.println("========= Documentation html =========")
        if (docComponent.docText == null)
            it.println("No QuickDoc provided")
        else
            it.print(docComponent.docText)
    }

    override fun waitAdditional() {
        waitTillDone()
    }

    private fun waitTillDone() {
        // Either captured doc text or a popup ends the wait before the 20 * 1000 limit, and the
        // failure message reports the last status text that was set.
        if (!pumpMessages(20 * 1000) { docComponent.docText != null || popupCreated })
            fail("Timed out. Quick doc status text was {${docComponent.statusText}}")
    }

    protected fun doQuickDocTest() = doTest("QuickJavaDoc")

    protected inner class MockDocComponent(documentationManager: DocumentationManager) : DocumentationComponent(documentationManager) {
        var docText: String? = null
        var statusText: String? = null

        override fun getText(): String? {
            return docText
        }

        // Only status messages land here, and getText returns docText instead, so status text
        // never reaches the dump.
        override fun setText(text: String?, element: PsiElement?, clean: Boolean, clearHistory: Boolean) {
            logger.info("Doc component status set: $text")
            statusText = text
        }

        override fun setData(
            element: PsiElement?,
            text: String?,
            clearHistory: Boolean,
            effectiveExternalUrl: String?,
            ref: String?
        ) {
            logger.info("Doc component text set: $text")
            docText = text
        }
    }
}
