/*
 * Turns unit test backend events into text lines fired on the log signal, for whoever subscribes
 * to it.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.UnitTestModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Signal

/** Writes what the backend's unit test model reports (elements, sessions, results) as log lines, when asked to. */
class RiderUnitTestProtocolWatcher(private val project: Project, private val host: UnitTestModel, lifetime: Lifetime, detailed: Boolean) {
    val log = Signal<String>()

    init {
        // Without the detailed flag no subscription is made, and only logAllElements ever fires
        // the log.
        if (detailed) {
            host.elementRepository.elementsUpdated.advise(lifetime) { set -> set.elements.forEach { log.fire("element updated: $it") } }
            host.elementRepository.elementsRemoved.advise(lifetime) { log.fire("elements removed: ${it.elementIds}") }
            // The handler runs once per session in the map, with a lifetime that ends when that
            // session leaves it; that ends its two subscriptions and fires the closing line.
            host.sessions.view(lifetime) { lt, id, session ->
                log.fire("session opened: $id")
                session.status.advise(lt) { log.fire("session $id status: $it") }
                session.updateElementResults.advise(lt) { list -> list.items.forEach { log.fire("session $id result: ${it.elementId} ${it.result.status}") } }
                lt.add { log.fire("session closed: $id") }
            }
        }
    }

    fun logAllElements() {
        val elements = RiderUnitTestElementRepository.getInstance(project).elements
        log.fire("elements: ${elements.size}")
        // Sorting by elementId keeps the dump in the same order between calls.
        elements.values.sortedBy { it.elementId }.forEach { log.fire("  $it") }
    }
}
