package com.jetbrains.rider.model

import com.jetbrains.rider.util.threading.SynchronousScheduler
import com.jetbrains.rider.framework.impl.RdCall
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.Test

class SolutionModelWireTest {
    @Test
    fun solutionCarriesPropertyMapEntrySignalAndCall() = WiredProtocols(frontScheduler = { SynchronousScheduler }).use { wire -> // the model alone, without the program: both ends deliver on the wire's threads
        val frontModel = SolutionModel.create(wire.lifetime, wire.front)
        val backModel = SolutionModel.create(wire.lifetime, wire.back)

        // Map entry: the back end opens a solution; its open strategy travels as a polymorphic value.
        val backSolution = Solution(RdOpenExistingSolution("/work/Demo.sln", true))
        backModel.solutions[1] = backSolution
        waitFor("the solution") { frontModel.solutions[1] != null }
        val frontSolution = frontModel.solutions[1]!!
        val strategy = frontSolution.solutionOpenStrategy as RdOpenExistingSolution
        assertEquals(strategy.solutionFilePath, "/work/Demo.sln")
        assertTrue(strategy.restorePackages)

        // Property, from the front end to the back end.
        frontSolution.solutionProperties.activeConfigurationPlatform.set(RdConfigurationAndPlatform("Release", "x64"))
        waitFor("the configuration") { backSolution.solutionProperties.activeConfigurationPlatform.value != null }
        assertEquals(backSolution.solutionProperties.activeConfigurationPlatform.value, RdConfigurationAndPlatform("Release", "x64"))

        // Signal.
        var closed = 0
        backSolution.close.advise(wire.lifetime) { closed++ }
        frontSolution.close.fire(Unit)
        waitFor("the close signal") { closed == 1 }

        // Call with result, on a per-solution extension that each end creates on its own.
        var reloads = 4
        (backSolution.projectModelTasks.getSolutionReloadCounter as RdCall<Unit, Int>).set { _ -> ++reloads }
        assertEquals(frontSolution.projectModelTasks.getSolutionReloadCounter.sync(Unit), 5)
        assertEquals(frontSolution.projectModelTasks.getSolutionReloadCounter.sync(Unit), 6)

        backModel.solutions.remove(1)
        waitFor("the removal") { frontModel.solutions.isEmpty() }
    }
}
