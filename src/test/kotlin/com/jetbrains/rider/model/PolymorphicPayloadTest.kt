/*
 * Puts a solution into a back-end model and reads it from a front-end model over WiredProtocols.
 * It checks that a call whose argument and result hold abstract-typed fields keeps their concrete
 * classes, and that a nullable list property carries both a list and null. Both ends use
 * SynchronousScheduler, so waitFor polls until each value has crossed the socket.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.threading.SynchronousScheduler
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.framework.impl.RdCall
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.annotations.Test

class PolymorphicPayloadTest {
    @Test
    fun polymorphicCallPayloadsAndNullableListArrive() = WiredProtocols(frontScheduler = { SynchronousScheduler }).use { wire -> // the model alone, without the program: both ends deliver on the wire's threads
        val frontModel = SolutionModel.create(wire.lifetime, wire.front)
        val backModel = SolutionModel.create(wire.lifetime, wire.back)
        val backSolution = Solution(RdOpenExistingSolution("/work/New.sln", false))
        // Stored under key 7 on the back end; the front end's copy must appear under the same key.
        backModel.solutions[7] = backSolution
        waitFor("the solution") { frontModel.solutions[7] != null }
        val frontSolution = frontModel.solutions[7]!!

        // The request's relativeTo and the result's content are abstract types: their concrete
        // class goes over the wire with them.
        var received: AddItemCommand? = null
        (backSolution.projectModelTasks.addItem as RdCall<AddItemCommand, ProjectModelTaskResult>).set { command ->
            received = command
            // The handler records the command and answers with RdCreatedItemResult 42, which the
            // front end must read back through the abstract content field.
            ProjectModelTaskResult(ProjectModelTaskResultKind.Complete, null, RdCreatedItemResult(42))
        }
        // relativeTo is an RdCommandRelativeToAfter with id 9, and the handler must receive that
        // same class and 9.
        val task = frontSolution.projectModelTasks.addItem.start(AddItemCommand("src/A.cs", 3, RdCommandRelativeToAfter(9)))
        waitFor("the call's result") { task.result.valueOrNull != null }
        // The cast expects a successful result, so a failure result makes the test throw here.
        val result = (task.result.valueOrNull as RdTaskResult.Success).value
        assertEquals((result.content as RdCreatedItemResult).itemId, 42)
        assertEquals((received!!.relativeTo as RdCommandRelativeToAfter).relativeToId, 9)

        // A nullable list: a list, then null.
        val backPlatforms = backSolution.unitTestModel.additionalLaunchOptions.allPlatformsForIntegrationTests
        val frontPlatforms = frontSolution.unitTestModel.additionalLaunchOptions.allPlatformsForIntegrationTests
        backPlatforms.set(listOf("x64", "arm64"))
        waitFor("the list") { frontPlatforms.value != null }
        assertEquals(frontPlatforms.value, listOf("x64", "arm64"))
        backPlatforms.set(null)
        // Null must cross the wire as a value of its own, replacing the earlier list on the front
        // end.
        waitFor("the null list") { frontPlatforms.value == null }
        assertNull(frontPlatforms.value)
    }
}
