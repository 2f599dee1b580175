package com.jetbrains.rider.todo

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.psi.search.TodoPattern
import com.jetbrains.rider.model.*
import com.jetbrains.rider.run.onDispatchedSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import com.jetbrains.rider.model.TodoPattern as RdTodoPattern

class TodoSettingsHostTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun patternsComeFromTheBackendAndEditsGoBackKeepingWhatTheBackendKnows() = onDispatchedSolution { wire, project, back ->
        val backTodo = back.todoModel
        // The backend starts with one pattern, id "p1", case-insensitive, Important icon, red.
        backTodo.todoPatterns.set(TodoPatterns(listOf(RdTodoPattern("p1", "\\bTODO\\b.*", false, TodoIconStyle.Important, RgbColor(255, 0, 0)))))

        val host = project.getComponent(TodoSettingsHost::class.java)
        // The patterns reach the host asynchronously, so the test waits for convertedModel to
        // fill.
        waitFor("the patterns") { host.convertedModel.isNotEmpty() }
        assertEquals(host.convertedModel.map { it.patternString to it.isCaseSensitive }, listOf("\\bTODO\\b.*" to false))

        // the settings page syncs on the event thread, where the TODO view it refreshes is made
        onUiThread { host.syncPatterns(listOf(TodoPattern("\\bTODO\\b.*", false), TodoPattern("\\bFIXME\\b.*", true))) }
        // The sync reaches the backend asynchronously, so the test waits until the backend holds
        // both patterns.
        waitFor("the sent patterns") { backTodo.todoPatterns.valueOrNull?.patterns?.size == 2 }
        val sent = backTodo.todoPatterns.valueOrNull!!.patterns
        assertEquals(sent.map { it.pattern to it.caseSensitive }, listOf("\\bTODO\\b.*" to false, "\\bFIXME\\b.*" to true))
        // The entry with p1's pattern string and case flag keeps the backend's id "p1" and its
        // Important style.
        assertEquals(sent[0].id to sent[0].iconStyle, "p1" to TodoIconStyle.Important)
        // The pattern the backend did not know gets the Default icon style.
        assertEquals(sent[1].iconStyle, TodoIconStyle.Default)
    }
}
