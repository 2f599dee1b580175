/*
 * Holds one protocol host's solution model and controls how solutions are opened and closed. set
 * stores a solution under a fresh key. remove fires the solution's close signal and then empties
 * the map. assertReadyForSolution throws while any entry remains, so a solution must be removed
 * before a new one is set.
 */
package com.jetbrains.rider.protocol.components

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.projectView.path
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolComponentFactory
import com.jetbrains.rider.util.reactive.fire
import java.util.concurrent.atomic.AtomicInteger

class SolutionHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    companion object {
        private val logger = Logger.getInstance(SolutionHost::class.java)
        val solutionKey: Key<Solution> = Key("SolutionKey")
    }

    private val idFactory = AtomicInteger(0)

    val model = SolutionModel.create(lifetime, protocol)

    fun set(solution: Solution) {
        // Keys start at 1 and grow by one with each call, so the third set stores under 3. The
        // atomic increment keeps keys distinct across threads.
        val expectedVersion = idFactory.incrementAndGet()
        logger.info("Putting protocol solution...")
        model.solutions.put(expectedVersion, solution)
    }

    fun remove(solution: Solution) {
        logger.info("Sending 'close' signal...")
        // The close signal fires while the solution is still in the map.
        solution.close.fire()

        logger.info("Clearing protocol solution...")
        // Every entry is cleared, not only the solution passed in.
        model.solutions.clear()
    }

    fun assertReadyForSolution() {
        if (model.solutions.isNotEmpty()) {
            throw UnsupportedOperationException("Opening new solution before closing an old one. Current solution: " + (model.solutions.values.firstOrNull()?.path ?: "EMPTY PATH"))
        }
    }
}

class SolutionHostFactory : ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost) = SolutionHost(protocolHost)
}
