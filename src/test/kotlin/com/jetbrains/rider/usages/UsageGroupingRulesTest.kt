/*
 * Checks that the Directory grouping rule turns a usage's directory text into one group per path
 * level below its Project group's text, each with its start level.
 */
package com.jetbrains.rider.usages

import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.TestApplication
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.*
import com.jetbrains.rider.protocol.components.SolutionHost
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

/** A usage's group text is split into one group per level below its parent rule's text. */
class UsageGroupingRulesTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun folderGroupsAreTheLevelsBelowTheProject() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val front = SolutionModel.create(wire.lifetime, wire.front)
        front.solutions[1] = Solution(RdOpenExistingSolution("/work/Demo.sln", true))
        // The rule and the usage read the solution that the project's user data holds under the
        // SolutionHost key.
        project.putUserData(SolutionHost.solutionKey, front.solutions[1]!!)
        val rules = RdUsageGroupingRuleList(listOf(RdUsageGroupingRule("Project", null, true), RdUsageGroupingRule("Directory", null, true)))
        front.solutions[1]!!.findUsagesHost.groupingRules.set(rules)
        rules.items.forEach { it.enabled.set(true) }

        // The directory text is App\Src\\Utils: the App prefix is the project group's text, and
        // the doubled backslash leaves an empty level.
        val model = RdUsage(ModelRichText(listOf()), 0, "x", true, false, 0, 1, 0, null,
            listOf(RdUsageGroup("Project", "App"), RdUsageGroup("Directory", "App\\Src\\\\Utils")))
        val usage = RiderUsage(project, model, RdUsageList(Unit), project.getComponent(IconHost::class.java))
        val groups = RiderSeparableUsageGroupingRule(project, "Directory", project.getComponent(IconHost::class.java), true, false)
            .getParentGroupsFor(usage, arrayOf())
        assertEquals(groups.map { (it as RiderUsageGroup).text }, listOf("Src", "Utils"))
        // Splitting Src\\Utils gives levels 0 Src, 1 empty and 2 Utils; the empty level gives no
        // group, so Utils starts at 2.
        assertEquals(groups.map { (it as RiderUsageGroup).startLevel }, listOf(0, 2))
    }
}
