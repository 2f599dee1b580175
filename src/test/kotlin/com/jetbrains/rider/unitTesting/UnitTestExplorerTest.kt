/*
 * Feeds unit-test elements and project items into the backend side of a dispatched solution, then
 * checks how the Explorer tab's tree in the Unit Tests tool window shows them and what it sends
 * back. Each test runs in onDispatchedSolution, which passes the wire, the project and the
 * backend's Solution. Elements are announced by firing elementsUpdated or elementsRemoved as the
 * backend would, and the test waits until the tree's root node reflects them. Nodes are read
 * through allChildren and ids().
 */
package com.jetbrains.rider.unitTesting

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestTreeViewPanel
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestElementNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestProjectNode
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JFrame
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities
import com.intellij.idea.onUiThread
import javax.swing.tree.TreePath

class UnitTestExplorerTest {
    /**
     * Disposes the application once, after the last test of the class.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /**
     * Maps each child to its element index, or to null for a node that is not an element node,
     * such as a project node.
     */
    private fun RiderUnitTestNode.ids() = allChildren.map { (it as? RiderUnitTestElementNode)?.elementIndex }

    @Test
    fun theExplorerShowsTheClassWithTheTwoTestsTheBackendAddedAndADoubleClickOrEnterAsksTheBackendToNavigate() = onDispatchedSolution { wire, project, back ->
        val navigations = mutableListOf<RdUnitTestNavigateToElementArgs>()
        // Guarded by synchronized because the handler runs on the wire's thread while the test
        // thread reads the list.
        back.unitTestModel.elementRepository.navigateToElement.advise(wire.lifetime) { synchronized(navigations) { navigations.add(it) } }
        // Element 1 has no parent and is the class; tests 2 and 3 have 1 as their parent.
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1), element(3, 1))))

        val tree = unitTestTree(project, "Explorer")
        val root = tree.model.root as RiderUnitTestNode
        waitFor("the two tests") { root.childCount == 1 && root.allChildren[0].childCount == 2 }
        assertEquals(root.ids(), listOf(1))
        assertEquals(root.allChildren[0].ids(), listOf(2, 3))

        SwingUtilities.invokeAndWait {
            // Selects the first test, id 2, and sends it a double click (click count 2).
            tree.selectionPath = TreePath(root.allChildren[0].allChildren[0].path)
            tree.dispatchEvent(MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false))
            // Then selects the class, id 1, for the Enter key.
            tree.selectionPath = TreePath(root.allChildren[0].path)
            // a key goes to the focused component's key listeners
            val enter = KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')
            tree.keyListeners.forEach { it.keyPressed(enter) }
        }
        waitFor("the two navigations") { synchronized(navigations) { navigations.size == 2 } }
        // The order follows the input: the double click on test 2 comes first, then Enter on class
        // 1.
        assertEquals(navigations, listOf(RdUnitTestNavigateToElementArgs(2, true), RdUnitTestNavigateToElementArgs(1, true)))
    }

    @Test
    fun viewSourceInTheContextMenuOfAClassShowsItsTests() = onDispatchedSolution { _, project, back ->
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1))))
        val tree = unitTestTree(project, "Explorer")
        val root = tree.model.root as RiderUnitTestNode
        waitFor("the test") { root.childCount == 1 && root.allChildren[0].childCount == 1 }
        // The path is taken once and used for the right click and for the expansion check.
        val testClass = TreePath(root.allChildren[0].path)

        // The tab is put into a visible frame so the tree shows on screen and a popup can open
        // over it.
        val window = onUiThread { JFrame("Unit Tests").apply { contentPane.add(unitTestTab(project, "Explorer")); setBounds(0, 0, 400, 300); isVisible = true } }
        try {
            val menu = onUiThread {
                // Collapses the class first, so the expansion checked at the end can only come
                // from View Source.
                tree.collapsePath(testClass)
                val row = tree.getPathBounds(testClass)!!
                // A right-button press flagged as a popup trigger at the row's corner opens the
                // context menu.
                tree.dispatchEvent(MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, row.x + 1, row.y + 1, 1, true, MouseEvent.BUTTON3))
                // The open popup is read from the menu selection path; single() fails if none or
                // several are open.
                MenuSelectionManager.defaultManager().selectedPath.filterIsInstance<JPopupMenu>().single()
            }
            // the element actions show as the actions they stand for; a mnemonic is the item's, not a mark in its text
            val items = onUiThread { menu.components.filterIsInstance<JMenuItem>().map { it.text to it.mnemonic } }
            // The message is the list of items, so a failure shows them all.
            assertTrue(items.none { it.first.isNullOrBlank() }, items.toString())
            // A mnemonic of 0 means the item has none; Edit sources must carry E.
            assertTrue(items.containsAll(listOf("Run Unit Tests" to 0, "Debug Unit Tests" to 0, "Edit sources" to KeyEvent.VK_E)), items.toString())
            onUiThread { menu.components.filterIsInstance<JMenuItem>().single { it.text == "View Source" }.doClick() }
            assertTrue(onUiThread { tree.isExpanded(testClass) })
        } finally {
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun testsAreGroupedByTheirProjectUntilThatRuleIsOffAndNextTestSelectsTheFollowingOne() = onDispatchedSolution { wire, project, back ->
        @Suppress("UNCHECKED_CAST")
        val items = back.projectModelView.items as IMutableViewableMap<Int, RdProjectModelItem>
        items[ProjectModelViewHost.SOLUTION_ID] = RdProjectModelItem(null, RdSolutionDescriptor(RdSolutionState.Ready, 1, "Demo", RdCustomLocation("/work/Demo.sln")))
        // Item 5 is a project under the solution; the tests below name it as their project.
        items[5] = RdProjectModelItem(ProjectModelViewHost.SOLUTION_ID, RdProjectDescriptor(RdProjectState.Ready, null, false, false, false, false, null, "Tests", RdCustomLocation("/work/Tests/Tests.csproj")))
        // Waits until the front end knows project 5 before the tests arrive, so they can be
        // grouped under it.
        waitFor("the project") { ProjectModelViewHost.getInstance(project).getItemById(5) != null }
        // The third argument of element lists the project ids; both tests have no parent and
        // belong to project 5.
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(2, -1, 5), element(3, -1, 5))))

        val tree = unitTestTree(project, "Explorer")
        val root = tree.model.root as RiderUnitTestNode
        waitFor("the tests in their project") { (root.allChildren.singleOrNull() as? RiderUnitTestProjectNode)?.childCount == 2 }
        // The project node takes its title from the project descriptor's name, Tests.
        assertEquals(root.allChildren[0].getTitle(project.getComponent(RiderUnitTestFacade::class.java)), "Tests")

        val rules = RiderUnitTestGroupingRules.getInstance(project)
        // With project grouping off, the tests come up directly under the root.
        rules.setEnabled(RiderUnitTestGroupingRuleType.Project, false)
        try {
            waitFor("the tests without their project") { root.ids() == listOf(2, 3) }
            val panel = find<RiderUnitTestTreeViewPanel>(unitTestTab(project, "Explorer"))!!
            SwingUtilities.invokeAndWait {
                tree.selectionPath = TreePath(root.allChildren[0].path)
                // Starting from test 2, the next occurrence is test 3.
                panel.goNextOccurence()
            }
            assertEquals((tree.selectionPath!!.lastPathComponent as RiderUnitTestElementNode).elementIndex, 3)
            // Test 3 is the last one, so there is no next occurrence after it.
            assertFalse(panel.hasNextOccurence())
        } finally {
            rules.setEnabled(RiderUnitTestGroupingRuleType.Project, true) // the setting outlives the application
        }
    }

    @Test
    fun testsTheBackendRemovesLeaveTheExplorerAndAClassGoesWithItsLastTest() = onDispatchedSolution { wire, project, back ->
        val repository = back.unitTestModel.elementRepository
        repository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1), element(3, 1))))
        val root = unitTestTree(project, "Explorer").model.root as RiderUnitTestNode
        waitFor("the two tests") { root.childCount == 1 && root.allChildren[0].childCount == 2 }

        // Removes only test 3, so class 1 keeps test 2.
        repository.elementsRemoved.fireFromBackend(RdUnitTestElementList(listOf(3)))
        waitFor("one test left") { root.allChildren[0].childCount == 1 }
        assertEquals(root.allChildren[0].ids(), listOf(2))
        // Removing test 2 and class 1 together leaves the root empty.
        repository.elementsRemoved.fireFromBackend(RdUnitTestElementList(listOf(2, 1)))
        waitFor("an empty explorer") { root.childCount == 0 }
    }

    @Test
    fun aTestTheBackendMovesToAnotherClassMovesThereInTheExplorer() = onDispatchedSolution { _, project, back ->
        val repository = back.unitTestModel.elementRepository
        repository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(4), element(2, 1), element(3, 1))))
        val root = unitTestTree(project, "Explorer").model.root as RiderUnitTestNode
        // Finds the class node by element index; single() fails if the class is absent.
        fun testsOf(classId: Int) = root.allChildren.single { (it as RiderUnitTestElementNode).elementIndex == classId }.ids()
        waitFor("the two classes") { root.childCount == 2 && testsOf(1) == listOf(2, 3) }

        // Announcing only element 3 again, now with parent 4, is enough to move it; the other
        // elements are not sent again.
        repository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(3, 4))))
        waitFor("the test in its new class") { testsOf(4) == listOf(3) }
        assertEquals(testsOf(1), listOf(2))
    }
}
