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
import javax.swing.tree.DefaultMutableTreeNode

class FindUsagesViewTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    private fun usage(index: Int, file: String) =
        RdUsage(ModelRichText(listOf()), index, "use$index", true, false, 0, 4, index, null, listOf(RdUsageGroup("File", file)))

    @Test
    fun aBackendSessionShowsItsUsagesGroupedByFile() = WiredProtocols().use { wire ->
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
        session.usages.items[0] = listOf(usage(0, "A.cs"), usage(1, "B.cs"), usage(2, "A.cs"))
        waitFor("the usage view") { view?.usagesCount == 3 }

        val root = (view as UsageViewImpl).root
        val files = root.children().toList().flatMap { (it as DefaultMutableTreeNode).children().toList() }
            .map { it as DefaultMutableTreeNode }
            .associate { (it.userObject as RiderUsageGroup).text to it.childCount }
        assertEquals(files, mapOf("A.cs" to 2, "B.cs" to 1))
    }
}
