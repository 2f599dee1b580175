package com.jetbrains.rider.model

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.serverPort
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler
import com.jetbrains.rider.util.threading.SpinWait
import com.jetbrains.rider.util.threading.SynchronousScheduler
import org.testng.Assert.assertTrue

/** Two protocols joined by a loopback socket wire: the front end listens, the test's back end connects; each end's scheduler is made on its lifetime (the front end's, by default, the program's own: the UI dispatcher). */
class WiredProtocols(backScheduler: (Lifetime) -> IScheduler = { SynchronousScheduler }, frontScheduler: (Lifetime) -> IScheduler = { RdDispatcher(it) }) : AutoCloseable {
    private val definition = Lifetime.create()
    val lifetime: Lifetime get() = definition.lifetime
    private val serverWire = SocketWire.Server(lifetime, SynchronousScheduler, null, "front")
    /** Made when first used, so that the program's dispatcher finds the application booted after the wire; messages wait for it. */
    val front by lazy { Protocol(Serializers(), Identities(), frontScheduler(lifetime), serverWire) }
    val back = Protocol(Serializers(), Identities(), backScheduler(lifetime), SocketWire.Client(lifetime, SynchronousScheduler, serverWire.serverPort, "back"))
    override fun close() = definition.terminate()

    /** Runs [block] on the back end's scheduler and returns what it returns. */
    fun <T> onBack(block: () -> T): T {
        var result: Result<T>? = null
        back.scheduler.queue { result = runCatching(block) }
        back.scheduler.flush()
        return result!!.getOrThrow()
    }
}

/** Waits for [condition]: 20 seconds, which only run out when the test fails, so a loaded machine's slowness isn't taken for a failure. */
fun waitFor(what: String, condition: () -> Boolean) = assertTrue(SpinWait.spinUntil(20_000, condition), "Timed out waiting for $what")

private val wiredModels = Key.create<Pair<SolutionModel, SolutionModel>>("test.wiredSolutionModels")

/** Opens [solution] in the back end's solution model; once it reaches the front it is [project]'s solution. Returns (front, back): those of the solution already wired for [project], if there is one. */
fun WiredProtocols.wireSolution(project: Project, solution: Solution = Solution(RdOpenExistingSolution("/work/Demo.sln", true))): Pair<SolutionModel, SolutionModel> {
    project.getUserData(wiredModels)?.let { return it }
    val frontModel = SolutionModel.create(lifetime, front)
    val backModel = SolutionModel.create(lifetime, back)
    // told after the map's own listener has bound the new solution, so no extension of it is made while it is being bound
    val bound = java.util.concurrent.atomic.AtomicBoolean()
    frontModel.solutions.advise(lifetime) { bound.set(true) }
    backModel.solutions[1] = solution
    waitFor("the solution") { bound.get() }
    project.putUserData(SolutionHost.solutionKey, frontModel.solutions[1]!!)
    project.putUserData(wiredModels, frontModel to backModel)
    return frontModel to backModel
}
