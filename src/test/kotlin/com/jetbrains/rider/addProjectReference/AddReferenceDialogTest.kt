/*
 * Checks the Add Reference dialog against a backend played in the test. Each add-reference session
 * is answered with two groups and two items, and its add call records the ids it receives. The
 * dialog is shown from invokeLater so its modal loop runs while the backend answers. The test then
 * checks the order of the list, checks one item and confirms with the default button.
 */
package com.jetbrains.rider.addProjectReference

import com.intellij.idea.TestApplication
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.*
import com.jetbrains.rider.run.onDispatchedSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import javax.swing.SwingUtilities

class AddReferenceDialogTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theDialogListsTheBackendReferencesByGroupAndAddsTheCheckedOnes() = onDispatchedSolution { wire, project, back ->
        val added = mutableListOf<List<Int>>()
        back.projectModelTasks.addReferenceSessions.view(wire.lifetime) { _, _, session ->
            (session.add as RdCall<List<Int>, ProjectModelTaskResult>).set { ids -> added += ids; ProjectModelTaskResult(ProjectModelTaskResultKind.Complete, null, null) }
            // The groups are sent in reverse order and the items out of group order; the assertion
            // below expects Lib (group 1, Projects) before System.Xml (group 2, Assemblies).
            val projects = RdAddReferenceItemGroup(1, "Projects", 0)
            val assemblies = RdAddReferenceItemGroup(2, "Assemblies", 1)
            val icon = IdeaIconNode(javaClass.getResource("/resharper/ProjectModel/Project.png")!!.toString())
            session.possibleReferences.set(RdAddReferenceSessionItems(listOf(assemblies, projects), listOf(
                RdAddReferenceItem(10, "System.Xml", "", "", 2, icon), RdAddReferenceItem(11, "Lib", "", "", 1, icon))))
        }

        // shown as the action shows it: the backend's answer comes while the dialog's modal loop runs
        var dialog: AddReferenceDialog? = null
        SwingUtilities.invokeLater { AddReferenceDialog(project, 7).also { dialog = it }.show() }
        waitFor("the dialog") { dialog?.window?.isShowing == true }
        // The list is the view of the scroll pane that is the dialog view's second component.
        val list = (dialog!!.view.getComponent(1) as javax.swing.JScrollPane).viewport.view as javax.swing.JList<*>
        waitFor("the references") { list.model.size == 2 }
        assertEquals((0 until list.model.size).map { (list.model.getElementAt(it) as RdAddReferenceItem).presentation }, listOf("Lib", "System.Xml"))

        // After sorting, index 1 is System.Xml with id 10, so add must receive [10].
        dialog!!.checkableModel.setChecked(list.model.getElementAt(1) as RdAddReferenceItem, true)
        SwingUtilities.invokeAndWait { dialog!!.clickDefaultButton() }
        waitFor("the added reference") { added.isNotEmpty() }
        assertEquals(added, listOf(listOf(10)))
    }
}
