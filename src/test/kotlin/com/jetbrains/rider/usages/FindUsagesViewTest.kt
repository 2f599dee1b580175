package com.jetbrains.rider.usages

import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.TestApplication
import com.intellij.usages.UsageView
import com.intellij.usages.impl.UsageViewImpl
import com.jetbrains.rider.model.*
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Font
import javax.swing.tree.DefaultMutableTreeNode

class FindUsagesViewTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    private fun usage(index: Int, file: String) =
        RdUsage(ModelRichText(listOf()), index, "use$index", true, false, 0, 4, index, null, listOf(RdUsageGroup("File", file)))

    /** The usage view the registered host shows for a backend session holding [usages], grouped by file, once it has [shown] rows. */
    private fun showSession(wire: WiredProtocols, usages: List<RdUsageBase>, shown: Int): UsageViewImpl {
        val project = openProjectOn(wire)
        val (front, back) = wire.wireSolution(project)
        val backUsages = back.solutions[1]!!.findUsagesHost
        backUsages.groupingRules.set(RdUsageGroupingRuleList(listOf(RdUsageGroupingRule("File", null, true))))
        backUsages.groupingRules.valueOrNull!!.items.single().enabled.set(true)

        waitFor("the rules") { front.solutions[1]!!.findUsagesHost.getEnabledRules().size == 1 }
        val host = project.getComponent(RiderUsageManagerHost::class.java)!!
        var view: UsageView? = null
        host.usageViewIsReady.advise(Lifetime.Eternal) { view = it }
        val session = RdFindUsagesSession(RdUsageList(Unit), RdUsageTargetList(listOf()), null, com.jetbrains.rider.framework.impl.RdProperty(false, com.jetbrains.rider.framework.FrameworkMarshallers.Bool))
        backUsages.sessions[1] = session
        session.usages.items[0] = usages
        waitFor("the usage view") { view?.usagesCount == shown }
        return view as UsageViewImpl
    }

    /** Each file group's node under the view's root. */
    private fun UsageViewImpl.files() = root.children().toList().flatMap { (it as DefaultMutableTreeNode).children().toList() }.map { it as DefaultMutableTreeNode }

    @Test
    fun aBackendSessionShowsItsUsagesGroupedByFile() = WiredProtocols().use { wire ->
        val view = showSession(wire, listOf(usage(0, "A.cs"), usage(1, "B.cs"), usage(2, "A.cs")), 3)
        assertEquals(view.files().associate { (it.userObject as RiderUsageGroup).text to it.childCount }, mapOf("A.cs" to 2, "B.cs" to 1))
    }

    @Test
    fun usagesOnOneLineShowAsOneRowHeadedByTheLineAndTheirFirstColumnWithEachOccurrenceBold() = WiredProtocols().use { wire ->
        fun onLine(index: Int, line: Int, column: Int) = RdMergeableUsage(RdUsagePosition(line, column, column, column + 1, 100 * line + column, 100 * line + column + 1, "A.cs"),
            index, "x = x + 1;", true, false, 0, 1, 1, null, listOf(RdUsageGroup("File", "A.cs")))
        val view = showSession(wire, listOf(onLine(0, 2, 4), onLine(1, 2, 0), onLine(2, 5, 0)), 2)

        val rows = view.files().single().children().toList().map { ((it as DefaultMutableTreeNode).userObject as RiderMergeableUsage).presentation.text }
        assertEquals(rows.map { row -> row.joinToString("|") { if (it.attributes.fontType == Font.BOLD) "*${it.text}*" else it.text } },
            listOf("(3: 1) ||*x*| = |*x*| + 1;", "(6: 1) ||*x*| = x + 1;"))
    }
}
