package com.jetbrains.rider.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.PopupActionModel
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JLabel

class RiderShowAutoImportPassTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun theBackendsAutoImportQuestionShowsInTheFocusedEditorAndAClickOrAltEnterAcceptsIt() = withEditorSolution { solution ->
        val requests = ArrayList<String>()
        ActionsModel.create(solution.wire.lifetime, solution.wire.back).execute.advise(solution.wire.lifetime) { it?.let { request -> requests.add(request.reSharperId) } }
        val editor = solution.show("A.cs", "class A { StringBuilder b; }")
        waitFor("the focused text control on the backend") { solution.back.editors.focusedTextControlSession.value != null }

        fun question(vararg actions: String): JLabel {
            solution.back.actionPopupSession.popupAction.set(PopupActionModel(actions.toList()))
            val text = "<html>${actions.joinToString(", ")}?</html>"
            waitFor("the auto-import hint") { onUiThread { ((HintManager.getInstance() as HintManagerImpl).currentHint?.component as? JLabel)?.let { it.isShowing && it.text == text } } == true }
            return onUiThread { (HintManager.getInstance() as HintManagerImpl).currentHint!!.component as JLabel }
        }

        val hint = question("System.Text.StringBuilder", "Other.StringBuilder")
        onUiThread { hint.dispatchEvent(MouseEvent(hint, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false)) }
        waitFor("the auto-import on the backend") { requests == listOf("RiderAutoImport") }
        assertEquals(onUiThread { hint.isShowing }, false, "an accepted hint is gone")

        question("System.Text.StringBuilder")
        editor.press(KeyEvent.VK_ENTER, modifiers = InputEvent.ALT_DOWN_MASK)
        waitFor("the second auto-import on the backend") { requests == listOf("RiderAutoImport", "RiderAutoImport") }
    }
}
