/*
 * Base for completion editor tests. Before each test method it turns on auto-popup test mode and
 * sets completion preferences. Before document-based steps it clears completion state left by the
 * previous test. It also adds trace categories covering documents, text controls and completion.
 */
package com.jetbrains.rider.test

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.editorActions.CompletionAutoPopupHandler
import org.testng.annotations.BeforeMethod

abstract class CompletionTestBase : EditorTestBase() {
    /**
     * alwaysRun makes TestNG run this setup regardless of which groups are selected.
     */
    @BeforeMethod(alwaysRun = true)
    fun setUpClassCompletion() {
        CompletionAutoPopupHandler.ourTestingAutopopup = true
        CodeInsightSettings.getInstance().COMPLETION_CASE_SENSITIVE = 2
        CodeInsightSettings.getInstance().SELECT_AUTOPOPUP_SUGGESTIONS_BY_CHARS = true
    }

    override fun beforeDoTestWithDocuments() {
        super.beforeDoTestWithDocuments()
        CompletionProgressIndicator.cleanupForNextTest()
    }

    override val traceCategories: List<String> get() = listOf(
            "#com.jetbrains.rider.document",
            "JetBrains.ReSharper.Host.Features.Documents",
            "JetBrains.ReSharper.Host.Features.TextControls",
            "#com.jetbrains.rider.completion",
            "JetBrains.ReSharper.Host.Features.Completion",
            "JetBrains.ReSharper.Feature.Services.CodeCompletion",
            "JetBrains.ReSharper.Host.Features.Completion.Strategies.CSharp")
}
