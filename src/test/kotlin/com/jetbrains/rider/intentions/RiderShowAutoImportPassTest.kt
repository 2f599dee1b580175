package com.jetbrains.rider.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.idea.TestApplication
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.PopupActionModel
import com.jetbrains.rider.model.waitFor
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class RiderShowAutoImportPassTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun theBackendsAutoImportActionsAreOfferedByNameInTheFocusedEditor() = withEditorSolution { solution ->
        solution.open("A.cs", "class A { StringBuilder b; }")
        waitFor("the focused text control on the backend") { solution.back.editors.focusedTextControlSession.value != null }

        solution.back.actionPopupSession.popupAction.set(PopupActionModel(listOf("System.Text.StringBuilder", "Other.StringBuilder")))
        waitFor("the auto-import hint") {
            (HintManager.getInstance() as HintManagerImpl).shownHints.contains("System.Text.StringBuilder, Other.StringBuilder?")
        }
    }
}
