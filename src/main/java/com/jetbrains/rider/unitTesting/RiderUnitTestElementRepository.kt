/*
 * Keeps a local copy of the test elements announced by the backend model, keyed by element id, and
 * passes changes on to IDE listeners. The init block subscribes for the component's lifetime.
 * Updates overwrite entries by id and removals drop them. After each batch has changed the map,
 * onUpdated fires with the ids touched. Navigation requests travel the other way, fired as signals
 * on the backend repository.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.util.containers.HashMap
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.ReSharperUnitTestingIcons
import com.jetbrains.rider.model.RdUnitTestElement
import com.jetbrains.rider.model.RdUnitTestElementList
import com.jetbrains.rider.model.RdUnitTestElementRepository
import com.jetbrains.rider.model.RdUnitTestElementSet
import com.jetbrains.rider.model.RdUnitTestNavigateToElementArgs
import com.jetbrains.rider.model.RdUnitTestNavigateToProjectArgs
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal
import javax.swing.Icon

class RiderUnitTestElementRepository(project: Project, val iconHost: IconHost)
    : RiderUnitTestComponentBase(project) {

    private val rdRepository :RdUnitTestElementRepository = rdHost.elementRepository

    companion object {
        /**
         * Throws IllegalStateException instead of returning null when the component is not
         * registered in the project.
         */
        fun getInstance(project: Project): RiderUnitTestElementRepository {
            val manager: ComponentManager = project
            return manager.getComponent(RiderUnitTestElementRepository::class.java)
                ?: throw IllegalStateException("Component ${RiderUnitTestElementRepository::class.java} not found in container $manager")
        }
    }

    /**
     * Carries the ids of each batch, added and removed alike, with nothing to tell the two apart.
     */
    val onUpdated = Signal<List<Int>>()

    /**
     * Only the subscription handlers in init write this map. Removing an unknown id leaves the map
     * unchanged, but that id is still sent out through onUpdated.
     */
    val elements = HashMap<Int, RdUnitTestElement>()
    val elementsUpdated: ISource<RdUnitTestElementSet>
        get() = rdRepository.elementsUpdated

    val elementsRemoved: ISource<RdUnitTestElementList>
        get() = rdRepository.elementsRemoved

    init {
        elementsUpdated.advise(componentLifetime) { set ->
            set.elements.forEach {e->addElement(e)}
            onUpdated.fire(set.elements.map { it.elementId })
        }
        elementsRemoved.advise(componentLifetime)  { list ->
            list.elementIds.forEach { id -> removeElement(id) }
            onUpdated.fire(list.elementIds)
        }
    }

    val size : Int
        get() = elements.size

    private fun addElement(element: RdUnitTestElement)
    {
        elements[element.elementId] = element
    }

    private fun removeElement(id: Int): RdUnitTestElement?
    {
        return elements.remove(id)
    }

    fun getIcon(elementIndex: Int): Icon
    {
        // Falls back to the test fixture icon when the index is unknown or the element has no own
        // icon.
        return elements[elementIndex]?.ownIcon?.let {
            id ->iconHost.toIdeaIcon(id)
        } ?: ReSharperUnitTestingIcons.testFixture
    }

    fun navigateToElement(elementIndex: Int, requestFocus: Boolean = true)
    {
        rdRepository.navigateToElement.fire(RdUnitTestNavigateToElementArgs(elementIndex, requestFocus))
    }

    fun navigateToProject(projectId: Int, requestFocus: Boolean = true)
    {
        rdRepository.navigateToProject.fire(RdUnitTestNavigateToProjectArgs(projectId, requestFocus))
    }
}
