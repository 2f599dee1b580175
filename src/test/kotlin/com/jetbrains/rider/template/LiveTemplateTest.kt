/*
 * Tests how the frontend runs a live template the backend starts: the lookup of values it shows
 * for a variable, how Tab moves between the variable segments, and the snapshot it sends when it
 * asks for values. expandTemplate shows "var count = 0;" and stubs the backend's
 * requestLookupItems so each request is recorded and answered with the given values. It then fires
 * executeTemplate with two variables over that text. Both tests run inside withEditorSolution, and
 * the application is disposed after the class.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.idea.TestApplication
import com.intellij.openapi.editor.Editor
import com.intellij.idea.onUiThread
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.*
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.event.KeyEvent

class LiveTemplateTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test(timeOut = 60_000)
    fun aTemplateTheBackendExpandsOffersTheBackendsValuesForEachVariableWhoseSegmentTheChosenOneReplaces() = withEditorSolution { solution ->
        val (editor, snapshots) = expandTemplate(solution, "count", "sum")

        // Gives null until a lookup is active for the editor and its component is on screen,
        // otherwise the lookup strings of its items.
        fun shownValues(): List<String>? = onUiThread { LookupManager.getActiveLookup(editor)?.takeIf { it.component.isShowing }?.items?.map { it.lookupString } }
        fun selected() = onUiThread { editor.selectionModel.selectionStart to editor.caretModel.offset }
        waitFor("the first variable's values") { shownValues() != null }
        assertEquals(shownValues(), listOf("count", "sum"))
        // The snapshot sent for the first request carries each variable's current segment text,
        // and "count" is the text at 4 to 9.
        assertEquals(snapshots.single().variables.first().currentValue, "count")
        // In "var count = 0;" the name segment is offsets 4 to 9, so its selection starts at 4 and
        // the caret sits at 9.
        assertEquals(selected(), 4 to 9, "the first variable's segment is selected, the caret at its end")

        // Down moves from the first item "count" to "sum", and Enter puts it in place of the name
        // segment.
        editor.press(KeyEvent.VK_DOWN)
        editor.press(KeyEvent.VK_ENTER)
        assertEquals(onUiThread { editor.document.text }, "var sum = 0;")

        editor.press(KeyEvent.VK_TAB)
        // Replacing "count" (5 characters) by "sum" (3) shifts the value segment from 12 to 13
        // down by 2, to 10 to 11.
        assertEquals(selected(), 10 to 11, "Tab moves on to the second variable")
        waitFor("the second variable's values") { shownValues() != null }
        // Enter takes the first item, "count", for the value segment.
        editor.press(KeyEvent.VK_ENTER)
        assertEquals(onUiThread { editor.document.text }, "var sum = count;")
        editor.press(KeyEvent.VK_TAB)
        // A null template state means no template is active in the editor any more.
        assertNull(onUiThread { TemplateManagerImpl.getTemplateState(editor) }, "Tab after the last variable finishes the template")
    }

    @Test(timeOut = 60_000)
    fun theBackendAskedForAVariablesValuesGetsEachVariableAtItsOwnSegment() = withEditorSolution { solution ->
        val (_, snapshots) = expandTemplate(solution, "count")

        waitFor("the backend asked for the first variable's values") { snapshots.isNotEmpty() }
        // The ranges are the template's initial ones: the name's 4 to 9 and the value's 12 to 13,
        // each listed under its own variable.
        assertEquals(snapshots.single().variables.map { variable -> variable.ranges.map { it.startOffset to it.endOffset } },
                     listOf(listOf(4 to 9), listOf(12 to 13)), "each variable at its own segment, not the current one's")
    }

    /**
     * Shows "var count = 0;" and has the backend expand a template over it, with the variables name (count) and
     * value (0), answering each request for a variable's values with [values]; returns the editor and the requests.
     */
    private fun expandTemplate(solution: EditorTestSolution, vararg values: String): Pair<Editor, List<RdLiveTemplateSnapshot>> {
        val editor = solution.show("Program.cs", "var count = 0;")
        val back = solution.back.liveTemplateHost
        val snapshots = mutableListOf<RdLiveTemplateSnapshot>()
        // The stub records every snapshot it gets and answers each with the same items, one per
        // given value, with a null second field.
        @Suppress("UNCHECKED_CAST")
        (back.requestLookupItems as RdCall<RdLiveTemplateSnapshot, RdLiveTemplateLookup>).set { snapshot ->
            snapshots += snapshot
            RdLiveTemplateLookup(values.map { RdLiveTemplateLookupItem(it, null) })
        }
        // One macro, with an empty name and no arguments, is shared by both variables.
        val macro = RdLiveTemplateMacro("", emptyList())
        // The ranges match the shown text: "count" spans 4 to 9 and "0" spans 12 to 13.
        val variables = listOf(RdLiveTemplateVariable("name", "count", true, listOf(RdLiveTemplateVariableRange(4, 9)), macro),
                               RdLiveTemplateVariable("value", "0", true, listOf(RdLiveTemplateVariableRange(12, 13)), macro))
        // The backend addresses the editor by the text-control id stored on it, and the id is read
        // on the event thread.
        val id = onUiThread { editor.getUserData(TextControlHost.textControlIdKey)!! }
        @Suppress("UNCHECKED_CAST")
        (back.executeTemplate as ISignal<RdLiveTemplateInitialData>).fire(RdLiveTemplateInitialData(id, variables))
        // The list is returned before any request has come. It fills as the frontend asks, so
        // callers wait on it.
        return editor to snapshots
    }
}
