/*
 * Drives the front end's usage views over a pair of wired protocols and checks what they show and
 * what they send back. The first test has the backend open a Rename wizard and gives it a textual
 * occurrences page with one usage. It then presses Delete and then Insert on that usage's tree
 * row, expecting the page's setUnchecked and then setChecked signals to carry the usage's id. The
 * second test fills a backend find-usages session before building a RiderTableUsageView over the
 * front end's copy, so the view must show usages that were there from the start.
 */
package com.jetbrains.rider.refactorings

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.model.RdFindUsagesSession
import com.jetbrains.rider.model.ModelRichText
import com.jetbrains.rider.model.RdMergeableUsage
import com.jetbrains.rider.model.RdUsage
import com.jetbrains.rider.model.RdUsageGroup
import com.jetbrains.rider.model.RdUsageGroupingRule
import com.jetbrains.rider.model.RdUsageGroupingRuleList
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.model.RdUsagePosition
import com.jetbrains.rider.model.RdUsageTargetList
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.findUsagesHost
import com.jetbrains.rider.model.refactorings.RefactoringInteraction
import com.jetbrains.rider.model.refactorings.RefactoringInteractionModel
import com.jetbrains.rider.model.refactorings.TextOccurrencesPageModel
import com.jetbrains.rider.model.refactorings.WizardForm
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.refactorings.Pages.TextualOccurrencesPage
import com.jetbrains.rider.refactorings.Pages.components.RiderTableUsageView
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.usages.getEnabledRules
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.event.KeyEvent
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JFrame
import javax.swing.JTree

class RefactoringUsageViewTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun onTheRenameWizardsTextualOccurrencesDeleteExcludesTheChosenUsageAndInsertIncludesItOnTheBackend() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            // the backend groups usages by file
            val backUsages = wire.wireSolution(project).second.solutions[1]!!.findUsagesHost
            // Both tests install a single grouping rule named File; each usage below carries a
            // matching RdUsageGroup, which puts it under a row for its file.
            backUsages.groupingRules.set(RdUsageGroupingRuleList(listOf(RdUsageGroupingRule("File", null, true))))
            backUsages.groupingRules.valueOrNull!!.items.single().enabled.set(true)
            val host = project.getComponent(RefactoringModelHost::class.java)
            val form = WizardForm()
            // The test expects this change on the backend side of the model to open the wizard on
            // the front end, which the next line waits for; the form is attached before the
            // interaction is set.
            RefactoringInteractionModel.create(wire.lifetime, wire.back).currentRefactoring.set(RefactoringInteraction("Rename").also { it.wizardForm.set(form) })
            waitFor("the wizard") { onUiThread { host.currentDialog?.isShowing == true } }
            val page = TextOccurrencesPageModel(RdUsageList(Unit), "Rename textual occurrences", "Textual Occurrences", "Rename 'Order' in comments and strings")
            form.page.set(page)
            // One usage under key 0, with 7 as its second argument; 7 is the value the
            // setUnchecked and setChecked handlers below receive, as the expected strings show.
            page.occurrences.items[0] = listOf(RdMergeableUsage(RdUsagePosition(2, 4, 4, 9, 24, 29, "A.cs"), 7, "// Order", true, false, 0, 5, 1, null, listOf(RdUsageGroup("File", "A.cs"))))
            // A copy-on-write list, so waitFor can compare it while protocol callbacks append to
            // it.
            val heard = CopyOnWriteArrayList<String>()
            page.setUnchecked.advise(wire.lifetime) { heard.add("unchecked $it") }
            page.setChecked.advise(wire.lifetime) { heard.add("checked $it") }

            waitFor("the textual occurrences page") { host.currentDialog?.page is TextualOccurrencesPage }
            val tree = onUiThread { find<JTree>(host.currentDialog!!.page!!.component)!! }
            // the groups (the search's, the file's) show expanded, with their handles, over the usage's row
            waitFor("the usage's row under its groups") { onUiThread { tree.rowCount == 3 && tree.showsRootHandles } }
            fun pressOnTheUsage(key: Int) = onUiThread {
                tree.setSelectionRow(2)
                tree.dispatchEvent(KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED))
            }
            pressOnTheUsage(KeyEvent.VK_DELETE)
            // Exact list equality also proves no other signal fired, such as a checked event
            // before the unchecked one.
            waitFor("the usage unchecked on the backend") { heard == listOf("unchecked 7") }
            pressOnTheUsage(KeyEvent.VK_INSERT)
            // Insert must add exactly one checked event after the earlier unchecked one, leaving
            // the usage included again on the backend.
            waitFor("the usage checked again on the backend") { heard == listOf("unchecked 7", "checked 7") }
        }
    }

    @Test
    fun aTableUsageViewMadeForAListThatAlreadyHoldsUsagesShowsThemUnderTheirFile() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val (front, back) = wire.wireSolution(project)
            val backUsages = back.solutions[1]!!.findUsagesHost
            backUsages.groupingRules.set(RdUsageGroupingRuleList(listOf(RdUsageGroupingRule("File", null, true))))
            backUsages.groupingRules.valueOrNull!!.items.single().enabled.set(true)
            val session = RdFindUsagesSession(RdUsageList(Unit), RdUsageTargetList(listOf()), null, RdProperty(false, FrameworkMarshallers.Bool))
            backUsages.sessions[1] = session
            // The usage is added before any view exists, which is the case this test covers.
            session.usages.items[0] = listOf(RdUsage(ModelRichText(listOf()), 0, "use0", true, false, 0, 4, 0, null, listOf(RdUsageGroup("File", "A.cs"))))
            val usages = front.solutions[1]!!.findUsagesHost
            // Waits until both the grouping rule and the usage have reached the front end;
            // otherwise the view could be built over an empty list, and the test would not cover a
            // list that already holds usages.
            waitFor("the usages in front") { onUiThread { usages.getEnabledRules().size == 1 && usages.sessions[1]?.usages?.items?.get(0) != null } }

            val frame = onUiThread { JFrame().apply { contentPane = RiderTableUsageView(usages.sessions[1]!!.usages, arrayOf(), project, wire.lifetime); pack(); isVisible = true } }
            try {
                // Two rows, unlike three in the wizard's tree: here the file's group is the top
                // row, with the usage under it.
                assertEquals(onUiThread { find<TreeTable>(frame)!!.tree.rowCount }, 2, "the file's row over the usage's row")
            } finally {
                // Disposing in finally closes the visible frame even when the assertion fails.
                onUiThread { frame.dispose() }
            }
        }
    }
}
