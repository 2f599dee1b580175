/*
 * Exercises the auto-import question hint. The backend plays an offer by setting popupAction, and
 * the `question` helper waits until HintManager shows a JLabel whose text lists the candidates.
 * `executedActions` records the ids of the execute requests sent to the backend, in order.
 * Accepting by click or by Alt+Enter must send "RiderAutoImport". Clicking another editor tab must
 * hide the hint, and Alt+Enter there must request "ShowIntentionActions". Each test fails after 60
 * seconds rather than hanging in a wait.
 */
package com.jetbrains.rider.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.PopupActionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Robot
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JLabel
import javax.swing.JTabbedPane

class RiderShowAutoImportPassTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun theBackendsAutoImportQuestionShowsInTheFocusedEditorAndAClickOrAltEnterAcceptsIt() = withEditorSolution { solution ->
        val requests = solution.executedActions()
        val editor = solution.show("A.cs", "class A { StringBuilder b; }")
        // The question is offered only after the backend reports a focused text control session.
        waitFor("the focused text control on the backend") { solution.back.editors.focusedTextControlSession.value != null }

        // With two candidates, the label text is "<html>System.Text.StringBuilder,
        // Other.StringBuilder?</html>".
        val hint = solution.question("System.Text.StringBuilder", "Other.StringBuilder")
        // A synthetic MOUSE_CLICKED event at (2, 2) with click count 1, dispatched straight to the
        // label on the UI thread.
        onUiThread { hint.dispatchEvent(MouseEvent(hint, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false)) }
        // List equality demands exactly one request, and that it is the auto-import.
        waitFor("the auto-import on the backend") { requests == listOf("RiderAutoImport") }
        // isShowing is read on the UI thread.
        assertEquals(onUiThread { hint.isShowing }, false, "an accepted hint is gone")

        // A second offer, this time with a single candidate, is accepted with Alt+Enter in the
        // editor instead of a click.
        solution.question("System.Text.StringBuilder")
        editor.press(KeyEvent.VK_ENTER, modifiers = InputEvent.ALT_DOWN_MASK)
        waitFor("the second auto-import on the backend") { requests == listOf("RiderAutoImport", "RiderAutoImport") }
    }

    @Test(timeOut = 60_000)
    fun aClickOnAnotherEditorTabHidesTheQuestionAndAltEnterThereShowsThatEditorsIntentions() {
        // Booting with a frame provides the main window whose tab pane the test finds and clicks.
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val solution = EditorTestSolution(wire)
            val requests = solution.executedActions()
            // The Scone editor is kept so its focus can be checked after the tab click.
            val scone = solution.open("Scone.cs", "class Scone {}")
            solution.open("Tart.cs", "class Tart { StringBuilder b; }")
            // Tart.cs was opened last. A null file path makes the comparison with true fail, so
            // the poll keeps waiting.
            waitFor("Tart.cs focused on the backend") { solution.back.editors.focusedTextControlSession.value?.documentId?.filePath?.endsWith("Tart.cs") == true }
            val hint = solution.question("System.Text.StringBuilder")
            // Finds the tab pane in the main frame that has a "Scone.cs" tab. The non-null
            // assertion throws if there is none.
            val tabs = onUiThread { find<JTabbedPane>(IdeaApplication.getInstance().frame) { it.indexOfTab("Scone.cs") >= 0 }!! }
            val tab = onUiThread { tabs.getBoundsAt(tabs.indexOfTab("Scone.cs")) }
            // Clicks 5 pixels in from the tab's left edge, at its vertical middle.
            clickAt(tabs, tab.x + 5, tab.y + tab.height / 2)
            // Both conditions must hold: the label is no longer showing, and HintManager holds no
            // current hint.
            waitFor("the hint hidden") { onUiThread { !hint.isShowing && (HintManager.getInstance() as HintManagerImpl).currentHint == null } }
            waitFor("Scone.cs focused") { onUiThread { scone.contentComponent.isFocusOwner } }
            // java.awt.Robot sends real key events: Alt down, Enter down and up, then Alt up, to
            // whatever has focus, which the previous wait made the Scone editor.
            Robot().apply { keyPress(KeyEvent.VK_ALT); keyPress(KeyEvent.VK_ENTER); keyRelease(KeyEvent.VK_ENTER); keyRelease(KeyEvent.VK_ALT) }
            waitFor("an action on the backend") { requests.isNotEmpty() }
            // Exactly one request is expected, the intentions action, not another auto-import.
            assertEquals(requests, listOf("ShowIntentionActions"))
        }
    }

    /** The ids of the actions the front end asks the backend to execute, as they come. */
    private fun EditorTestSolution.executedActions() = ArrayList<String>().also { requests ->
        ActionsModel.create(wire.lifetime, wire.back).execute.advise(wire.lifetime) { it?.let { request -> requests.add(request.reSharperId) } }
    }

    /** Plays the backend's auto-import offer of [actions] and returns the question hint shown for it. */
    private fun EditorTestSolution.question(vararg actions: String): JLabel {
        // Setting popupAction on the backend model is what makes the front end show the question.
        back.actionPopupSession.popupAction.set(PopupActionModel(actions.toList()))
        // The expected label text: the candidates joined by ", " and followed by "?", wrapped in
        // html tags.
        val text = "<html>${actions.joinToString(", ")}?</html>"
        // The inner expression is null when there is no hint or its component is not a JLabel.
        // Comparing with true treats that as not shown yet.
        waitFor("the auto-import hint") { onUiThread { ((HintManager.getInstance() as HintManagerImpl).currentHint?.component as? JLabel)?.let { it.isShowing && it.text == text } } == true }
        // Reads the current hint again and returns its label for clicking or visibility checks.
        return onUiThread { (HintManager.getInstance() as HintManagerImpl).currentHint!!.component as JLabel }
    }
}
