package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.CompleteData
import com.jetbrains.rider.model.CompletionItem
import com.jetbrains.rider.model.CompletionList
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import javax.swing.SwingUtilities

@Suppress("UNCHECKED_CAST")
class ReSharperLookupItemTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun invokingCompletionShowsTheBackendsItemsMatchingThePrefixAndChoosingOneTellsTheBackendWhich() = withEditorSolution { solution ->
        val editor = solution.open("A.cs", "class A { Con }")
        val editors = solution.back.editors
        waitFor("the focused text control on the backend") { editors.lastFocusedTextControlSession.value != null }
        onUiThread { editor.caretModel.moveToOffset("class A { Con".length) }

        val action = ActionManager.getInstance().getAction("CodeCompletion")
        SwingUtilities.invokeLater { action.actionPerformed(AnActionEvent.createFromDataContext("EditorPopup", Presentation(), (editor as EditorImpl).dataContext)) }
        val completion = editors.lastFocusedTextControlSession.value!!.textControl.completionSession
        waitFor("the completion session on the backend") { completion.value != null }
        val session = completion.value!!.session
        val chosen = mutableListOf<Int>()
        (session.complete as RdCall<CompleteData?, Boolean>).set { data -> chosen.add(data!!.itemId); true }
        (session.lightCompletionItems as ISignal<CompletionList>).fire(CompletionList(listOf(
            CompletionItem(1, 0, "Console"), CompletionItem(2, 0, "String"), CompletionItem(3, 0, "Convert"))))
        (session.advancedItems as ISignal<CompletionList>).fire(CompletionList(emptyList()))

        waitFor("the lookup") { onUiThread { LookupManager.getActiveLookup(editor) } != null }
        val lookup = onUiThread { LookupManager.getActiveLookup(editor) } as ReSharperLookup
        assertEquals(lookup.items.map { it.lookupString }, listOf("Console", "Convert"))
        onUiThread { lookup.finishLookup('\n', lookup.items[1]) }
        waitFor("the chosen item on the backend") { chosen == listOf(3) }
    }
}
