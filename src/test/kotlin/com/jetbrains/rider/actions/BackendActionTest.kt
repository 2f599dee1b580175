/*
 * Checks IDE actions that are handed to the backend. Each test opens an editor solution, creates
 * the backend's ActionsModel on the wire and watches its execute property for requests. Code
 * Cleanup is replaced by a Rider action whose request carries the editor's text control and is
 * cleared once answered. Context Help goes to the backend only from a C# editor, and Quick
 * Documentation from the Code menu shows the backend's session text in the IDE documentation popup
 * and ends the session on Escape.
 */
package com.jetbrains.rider.actions

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rider.actions.impl.cleanup.RiderCodeCleanupAction
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.ActionExecuteRequest
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.QuickDocElementInfo
import com.jetbrains.rider.model.QuickDocSession
import com.jetbrains.rider.model.quickDocHostModel
import com.jetbrains.rider.model.TextControlConstant
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Robot
import java.awt.event.KeyEvent

class BackendActionTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun anOverriddenActionSendsItsRequestAndTheBackendsAnswerEndsIt() = withEditorSolution { solution ->
        val actions = ActionsModel.create(solution.wire.lifetime, solution.wire.back)
        val requests = ArrayList<ActionExecuteRequest>()
        // execute holds the current request or null; only non-null values are recorded.
        actions.execute.advise(solution.wire.lifetime) { it?.let(requests::add) }
        val editor = solution.open("A.cs", "class A {}") as EditorImpl
        // The test waits until the backend knows the editor's text control, because the request
        // checked below must carry it.
        waitFor("the editor's text control") { solution.back.editors.documents.values.singleOrNull()?.textControls?.isEmpty() == false }

        val action = ActionManager.getInstance().getAction("CodeCleanup")
        assertTrue(action is RiderCodeCleanupAction, "the host's action is replaced")
        // update and actionPerformed run on the UI thread with the editor's data context. The
        // action is performed only if update enabled it, and the enabled flag is returned for the
        // assertion below.
        val enabled = onUiThread {
            val event = AnActionEvent.createFromDataContext("EditorPopup", Presentation(), editor.dataContext)
            action.update(event)
            if (event.presentation.isEnabled) action.actionPerformed(event)
            event.presentation.isEnabled
        }
        assertTrue(enabled, "a C# editor sends the action to the backend")
        waitFor("the request on the backend") { requests.size == 1 }
        val request = requests.single()
        assertTrue(request.reSharperId == "CodeCleanup" && request.dataContext.dataContext.any { it is TextControlConstant })

        // Setting the result answers the request; the front end is then expected to reset execute
        // to null.
        request.result.set(true)
        waitFor("the answered request to be cleared") { actions.execute.value == null }
    }

    @Test(timeOut = 60_000)
    fun contextHelpGoesToTheBackendForACSharpEditorAndStaysWithTheIdesActionElsewhere() = withEditorSolution { solution ->
        val actions = ActionsModel.create(solution.wire.lifetime, solution.wire.back)
        val requests = ArrayList<String>()
        actions.execute.advise(solution.wire.lifetime) { it?.let { request -> requests.add(request.reSharperId) } }
        val action = ActionManager.getInstance().getAction("ContextHelp")
        // Performs Context Help on the UI thread with the given editor's data context.
        fun perform(editor: Editor) = onUiThread {
            action.actionPerformed(AnActionEvent.createFromDataContext("EditorPopup", Presentation(), (editor as EditorImpl).dataContext))
        }

        perform(solution.open("A.cs", "class A {}"))
        waitFor("the request on the backend") { requests.isNotEmpty() }
        // A request from the text file would be a second entry in requests. Because this is a
        // negative check, the 300 ms sleep gives such a request time to appear before the
        // assertion.
        perform(solution.open("notes.txt", "text"))
        Thread.sleep(300)
        assertEquals(requests, listOf("RiderOnlineHelp"))
    }

    @Test(timeOut = 60_000)
    fun quickDocumentationInTheCodeMenuShowsTheBackendsDocumentationInItsPopupUntilEscape() = withEditorSolution { solution ->
        val actions = ActionsModel.create(solution.wire.lifetime, solution.wire.back)
        val editor = solution.open("A.cs", "class A {}") as EditorImpl
        waitFor("the editor's text control") { solution.back.editors.documents.values.singleOrNull()?.textControls?.isEmpty() == false }
        // The single text control key is the one the backend's documentation session below refers
        // to.
        val textControl = solution.back.editors.documents.values.single().textControls.keys.single()
        // the backend answers with a session holding the documentation of what is at the caret
        actions.execute.advise(solution.wire.lifetime) { request ->
            if (request?.reSharperId != "QuickJavaDoc") return@advise
            // The session is put into the backend map before the result is set, so it is already
            // there when the request is answered.
            solution.back.quickDocHostModel.quickDocSessions[1] = QuickDocSession(QuickDocElementInfo("<b>class</b> A"), textControl)
            request.result.set(true)
        }
        val quickDoc = ActionManager.getInstance().getAction("QuickJavaDoc")
        // QuickJavaDoc must be a child of the RiderCodeActions group for the menu invocation
        // below.
        assertTrue(quickDoc in (ActionManager.getInstance().getAction("RiderCodeActions") as ActionGroup).getChildren(null))
        onUiThread { quickDoc.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, editor.dataContext)) }
        val manager = DocumentationManager.getInstance(solution.project)
        // The popup window and its text are read on the UI thread.
        waitFor("the documentation popup") { onUiThread { manager.window?.isShowing == true } }
        assertEquals(manager.text, "<b>class</b> A")
        waitFor("the popup focused") { onUiThread { manager.window?.isFocused == true } }
        // Escape is sent through Robot as real key events, so it reaches whichever window has
        // focus; hence the wait for the popup's focus above.
        Robot().apply { keyPress(KeyEvent.VK_ESCAPE); keyRelease(KeyEvent.VK_ESCAPE) }
        // Closing the popup is expected to remove the session from the backend's map.
        waitFor("the session to end on the backend") { solution.back.quickDocHostModel.quickDocSessions.isEmpty() }
    }
}
