package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.*
import com.jetbrains.rider.util.reactive.ISignal
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class LiveTemplateTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aTemplateTheBackendExpandsOffersTheBackendsValuesByName() = withEditorSolution { solution ->
        val editor = solution.open("Program.cs", "var count = 0;")
        val back = solution.back.liveTemplateHost
        val snapshots = mutableListOf<RdLiveTemplateSnapshot>()
        @Suppress("UNCHECKED_CAST")
        (back.requestLookupItems as RdCall<RdLiveTemplateSnapshot, RdLiveTemplateLookup>).set { snapshot ->
            snapshots += snapshot
            RdLiveTemplateLookup(listOf(RdLiveTemplateLookupItem("count", null), RdLiveTemplateLookupItem("total", null)))
        }
        val variable = RdLiveTemplateVariable("name", "count", true, listOf(RdLiveTemplateVariableRange(4, 9)), RdLiveTemplateMacro("", emptyList()))
        val id = onUiThread { editor.getUserData(TextControlHost.textControlIdKey)!! }
        @Suppress("UNCHECKED_CAST")
        (back.executeTemplate as ISignal<RdLiveTemplateInitialData>).fire(RdLiveTemplateInitialData(id, listOf(variable)))

        waitFor("the template's values") { onUiThread { LookupManager.getActiveLookup(editor) } != null }
        assertEquals(onUiThread { LookupManager.getActiveLookup(editor)!!.items.map { it.lookupString } }, listOf("count", "total"))
        assertEquals(snapshots.single().variables.single().currentValue, "count")
        assertEquals(onUiThread { TemplateManagerImpl.getTemplateState(editor)!!.currentVariableRange!!.startOffset }, 4)
    }
}
