package com.jetbrains.rider.unitTesting

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.*
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestElementNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class UnitTestExplorerTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    private fun RiderUnitTestNode.ids() = allChildren.map { (it as RiderUnitTestElementNode).elementIndex }

    @Test
    fun theExplorerShowsTheClassWithTheTwoTestsTheBackendAdded() = WiredProtocols().use { wire ->
        val (project, back) = openUnitTestProject(wire)
        back.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1), element(3, 1))))

        val root = unitTestTree(project, "Explorer").model.root as RiderUnitTestNode
        waitFor("the two tests") { root.childCount == 1 && root.allChildren[0].childCount == 2 }
        assertEquals(root.ids(), listOf(1))
        assertEquals(root.allChildren[0].ids(), listOf(2, 3))
    }
}
