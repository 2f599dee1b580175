/*
 * Saves the auto-index markings of the file path index to contentModel.xml and restores them on
 * load. Each index update schedules a rebuild of a cached XML element: three seconds later on a
 * pooled thread, or at once in unit tests. getState hands out a copy of that cache. In the
 * element, each marked path is nested under its nearest marked ancestor and stored relative to it.
 * Rebuilds take effect only after loadState or noStateLoaded has run, and each of those fires
 * initialized.
 */
package com.jetbrains.rider.projectView.indexing.contentModel

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.Alarm
import com.intellij.util.SingleAlarm
import com.jetbrains.rider.projectView.indexing.AutoIndexType
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.FilePathIndexEntry
import com.jetbrains.rider.projectView.indexing.FilePathIndexVisitor
import com.jetbrains.rider.projectView.indexing.structure.FilePathTree
import com.jetbrains.rider.projectView.indexing.structure.VisitResult
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.TimeLogger
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire

import java.io.File

import org.jdom.Attribute
import org.jdom.Element

@State(name = "ContentModelStore", storages = [(Storage("contentModel.xml"))])
class ContentModelStore(project: Project,  internal val index: FilePathIndex) : LifetimedProjectComponent(project), PersistentStateComponent<Element> {

    // Fired by noStateLoaded and by the first call to loadState, once stored markings have been
    // applied or found absent.
    val initialized = Signal.Void()

    companion object {
        fun getInstance(project: Project): ContentModelStore {
            val manager: ComponentManager = project
            return manager.getComponent(ContentModelStore::class.java)
                ?: throw IllegalStateException("Component ${ContentModelStore::class.java} not found in container $manager")
        }

        private const val rootElementName = "contentModelEntries"

        private const val entryElementName = "e"
        private const val pathAttrName = "p"
        private const val typeAttrName = "t"
    }

    // Set by the first loadState or by noStateLoaded. Until then recalculateState leaves
    // cachedState untouched, so no state built before the saved one was read can be returned.
    private var wasUpdated = false
    private var cachedState : Element? = null
    private val stateLock = Any()

    init {
        // cancelAndRequest restarts the 3000 ms delay on every update, so a burst of updates ends
        // in a single rebuild.
        val delayAlarm = SingleAlarm(this::recalculateState, 3000, Alarm.ThreadToUse.POOLED_THREAD, project)

        index.indexUpdated.advise(componentLifetime)
            { if (application.isUnitTestMode) recalculateState() else delayAlarm.cancelAndRequest() }
    }

    private fun recalculateState() {
        synchronized(stateLock) {
            if (wasUpdated) {
                cachedState = calculateState()
            }
        }
    }

    private fun calculateState() : Element {
        val result = Element(rootElementName)
        val timer = TimeLogger()

        timer.section("ContentModelStore.CalculateState") {
            index.visit(object : FilePathIndexVisitor {
                override fun visitEntry(file: File, entry: FilePathIndexEntry, context : Any?)
                        : Pair<VisitResult, Any?> {

                    // A context that is not a Context, such as null, means there is no marked
                    // ancestor: the entry goes under the root element and keeps its full path.
                    val visitContext = context as? Context ?: Context(result, null)
                    // Unmarked entries add no element and return the incoming context unchanged.
                    if (entry.autoIndexType == AutoIndexType.None) return VisitResult.Continue to visitContext

                    val element = Element(entryElementName)

                    val contextFile = visitContext.file

                    // For example, /src/gen under a marked /src is stored as p="gen"; with no
                    // marked ancestor it is stored as /src/gen.
                    val path = if (contextFile == null) file.path else file.relativeTo(contextFile).path
                    element.attributes.add(Attribute(pathAttrName, path))
                    element.attributes.add(Attribute(typeAttrName, entry.autoIndexType.name))

                    visitContext.element.addContent(element)

                    // The new element and this file are returned as the context, which matches how
                    // loadEntry resolves nested elements against their parent's file.
                    return VisitResult.Continue to Context(element, file)
                }
            })
        }

        val report = timer.complete("Finish updating state")
        Logger.getInstance(ContentModelStore::class.java).debug(report)

        return result
    }

    // The caller gets a clone, so edits to it never reach cachedState. Returns null until a state
    // has been loaded or computed.
    override fun getState(): Element? = synchronized(stateLock) { cachedState?.clone() as Element? }

    override fun noStateLoaded() {
        synchronized(stateLock) { wasUpdated = true }
        initialized.fire()
    }

    // Only the first call applies; later calls return at once. The loaded element also becomes the
    // cache, so getState returns it unchanged until the next rebuild.
    override fun loadState(state: Element) {
        synchronized(stateLock) {
            if (wasUpdated) return
            wasUpdated = true

            cachedState = state

            // Top-level elements have no parent file, so their paths are used as stored.
            index.withTree{
                for (el in state.getChildren(entryElementName).filterIsInstance<Element>())
                    loadEntry(el, null, it)
            }
        }

        initialized.fire()
    }

    private fun loadEntry(element: Element, context: File?, tree: FilePathTree<FilePathIndexEntry>) {
        // If the path can't be read or the type name is unknown, this element is skipped together
        // with all of its children.
        val file = resolveFile(element, context) ?: return
        val type = parseAutoIndexType(element) ?: return
        tree.getOrCreate(file).autoIndexType = type

        for (el in element.getChildren(entryElementName).filterIsInstance<Element>())
            loadEntry(el, file, tree)
    }

    private fun resolveFile(element: Element, context: File?) : File? {
        try {
            val relativePath = element.getAttributeValue(pathAttrName)
            // When context is null the stored path is used as given. That is how full top-level
            // paths come back.
            return File(context, relativePath)
        } catch (e : Exception) {}

        return null
    }

    private fun parseAutoIndexType(element: Element) : AutoIndexType? {
        try {
            val typeName = element.getAttributeValue(typeAttrName)
            return AutoIndexType.valueOf(typeName)
        } catch (e : IllegalArgumentException) {}

        return null
    }

    // Pairs the XML element that receives child entries with the file their paths are made
    // relative to; file is null at the top level.
    internal class Context(val element: Element, val file: File?)
}
