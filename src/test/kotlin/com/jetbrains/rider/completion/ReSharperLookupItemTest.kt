/*
 * Checks code completion whose items come from the backend. answerCompletion plays the backend on
 * the last-focused text control, filling each completion session with Console, String and Convert
 * and recording the ids of chosen items. The tests start completion from the action or by typing
 * with auto-popup on, and read the lookup as rendered through shownLookup and shownItems. They
 * check that Enter or a click chooses an item, and that a click elsewhere or on another editor tab
 * hides the list. ourTestingAutopopup is reset in tearDown because typeCon turns it on.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.editorActions.CompletionAutoPopupHandler
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.ide.DataManager
import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.type
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.CompleteData
import com.jetbrains.rider.model.CompletionItem
import com.jetbrains.rider.model.CompletionList
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JTabbedPane

/** The list the user sees at the caret. */
fun shownLookup(editor: Editor): JList<*> {
    // While there is no lookup, the null-safe chain yields null, which is not equal to true, so
    // polling continues.
    waitFor("the lookup") { onUiThread { LookupManager.getActiveLookup(editor)?.component?.isShowing } == true }
    return onUiThread { LookupManager.getActiveLookup(editor)!!.component } as JList<*>
}

/** The items of the list as they are shown. */
@Suppress("UNCHECKED_CAST")
fun JList<*>.shownItems() = onUiThread { List(model.size) { ((this as JList<Any>).cellRenderer.getListCellRendererComponent(this, model.getElementAt(it), it, false, false) as JLabel).text } }

@Suppress("UNCHECKED_CAST")
class ReSharperLookupItemTest {
    @AfterMethod
    fun tearDown() {
        CompletionAutoPopupHandler.ourTestingAutopopup = false
        TestApplication.dispose()
    }

    /** Plays the backend's completion: each session gets the same items; the ids of the chosen ones are collected. */
    private fun EditorTestSolution.answerCompletion(chosen: MutableList<Int>) {
        // the text control focused last answers its sessions (an editor opened before the last may be that one for a while)
        back.editors.lastFocusedTextControlSession.view(wire.lifetime) { focusedLifetime, focused ->
            focused?.textControl?.completionSession?.advise(focusedLifetime) { tuple ->
                val session = tuple?.session ?: return@advise
                (session.complete as RdCall<CompleteData?, Boolean>).set { data -> chosen.add(data!!.itemId); true }
                (session.lightCompletionItems as ISignal<CompletionList>).fire(CompletionList(listOf(
                    CompletionItem(1, 0, "Console"), CompletionItem(2, 0, "String"), CompletionItem(3, 0, "Convert"))))
                (session.advancedItems as ISignal<CompletionList>).fire(CompletionList(emptyList()))
            }
        }
    }

    @Test(timeOut = 60_000)
    fun basicCompletionFromTheEditorsDataShowsTheBackendsItemsMatchingThePrefixAndEnterChoosesOne() = withEditorSolution { solution ->
        val editor = solution.show("A.cs", "class A { Con }")
        val chosen = mutableListOf<Int>()
        solution.answerCompletion(chosen)
        // The caret is placed after "Con", so completion runs with the prefix Con.
        onUiThread { editor.caretModel.moveToOffset("class A { Con".length) }

        val action = ActionManager.getInstance().getAction("CodeCompletion")
        // The data context comes from the editor's content component, as it would for the focused
        // editor.
        val event = onUiThread { AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataManager.getInstance().getDataContext(editor.contentComponent)) }
        onUiThread { action.update(event) }
        assertTrue(event.presentation.isEnabled, "Basic Completion is enabled in the focused editor")
        onUiThread { action.actionPerformed(event) }

        val list = shownLookup(editor)
        // String does not match the prefix Con and is left out; Console and Convert keep the order
        // they were sent in.
        assertEquals(list.shownItems(), listOf("Console", "Convert"))
        // Down moves from Console to Convert, so Enter chooses id 3.
        editor.press(KeyEvent.VK_DOWN)
        editor.press(KeyEvent.VK_ENTER)
        waitFor("the chosen item on the backend") { chosen == listOf(3) }
    }

    /** Shows A.cs holding [text] and types `Con` after `class A { ` with the list popping up as typed; the backend plays its completion. */
    private fun EditorTestSolution.typeCon(text: String, chosen: MutableList<Int>): Editor {
        // Lets the lookup pop up while typing in tests; tearDown resets it.
        CompletionAutoPopupHandler.ourTestingAutopopup = true
        val editor = show("A.cs", text)
        answerCompletion(chosen)
        // The caret is placed right after "class A { ", so typing "Con" into "class A {  }" gives
        // "class A { Con }".
        onUiThread { editor.caretModel.moveToOffset("class A { ".length) }
        editor.type("Con")
        return editor
    }

    @Test(timeOut = 60_000)
    fun typingALetterPopsTheListUpAndAClickChoosesAnItem() = withEditorSolution { solution ->
        val chosen = mutableListOf<Int>()
        val list = shownLookup(solution.typeCon("class A {  }", chosen))
        assertEquals(list.shownItems(), listOf("Console", "Convert"))
        onUiThread {
            // Clicks 2 px inside the first cell, which holds Console, id 1.
            val cell = list.getCellBounds(0, 0)
            list.dispatchEvent(MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, false))
        }
        waitFor("the clicked item on the backend") { chosen.lastOrNull() == 1 }
    }

    @Test(timeOut = 60_000)
    fun aClickOnAnotherLineHidesTheListAndEnterThenStartsANewLine() = withEditorSolution { solution ->
        val chosen = mutableListOf<Int>()
        val editor = solution.typeCon("class A {  }\n", chosen)
        shownLookup(editor)
        onUiThread {
            val content = editor.contentComponent
            // A button-1 press at x 2, one line height plus 2 px down, lands at the start of the
            // second line, away from the typed prefix.
            content.dispatchEvent(MouseEvent(content, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 2, editor.lineHeight + 2, 1, false, MouseEvent.BUTTON1))
        }
        assertNull(onUiThread { LookupManager.getActiveLookup(editor) }, "the list of the ended session is hidden")
        // With no lookup, Enter only inserts a newline at the start of the empty second line,
        // giving "class A { Con }\n\n", and nothing is chosen.
        editor.press(KeyEvent.VK_ENTER)
        waitFor("the new line") { onUiThread { editor.document.text } == "class A { Con }\n\n" }
        assertTrue(chosen.isEmpty())
    }

    @Test(timeOut = 60_000)
    fun aClickOnAnotherEditorTabInTheFrameHidesTheList() {
        // Boots with a frame so that the editor tabs exist.
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val solution = EditorTestSolution(wire)
            // B.cs is opened first, so A.cs becomes the current editor and B.cs's tab is left to
            // be clicked.
            solution.open("B.cs", "class B {}")
            val editor = solution.open("A.cs", "class A {  }")
            solution.answerCompletion(mutableListOf())
            onUiThread { editor.caretModel.moveToOffset("class A { ".length) }
            editor.type("Con")
            val list = shownLookup(editor)
            val tabs = onUiThread { find<JTabbedPane>(IdeaApplication.getInstance().frame) { it.indexOfTab("B.cs") >= 0 }!! }
            val tab = onUiThread { tabs.getBoundsAt(tabs.indexOfTab("B.cs")) }
            // Clicks B.cs's tab 5 px in from its left edge, at half its height.
            clickAt(tabs, tab.x + 5, tab.y + tab.height / 2)
            waitFor("the list hidden") { onUiThread { !list.isShowing && LookupManager.getActiveLookup(editor) == null } }
        }
    }
}
