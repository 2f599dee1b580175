/*
 * Presents the structure tree held by the project's RiderFileStructureHost as a platform structure
 * view model. A subscription tied to a nested lifetime passes every tree change on to the model
 * listeners, and dispose ends that subscription. When the caret moves in the given editor, the
 * model descends the tree by offset to find the element under the caret, then notifies the
 * position listeners. The caret listener is registered only while an editor exists and at least
 * one position listener is attached. The first listener added registers it under a fresh
 * disposable, and removing the last one disposes it.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.ide.structureView.FileEditorPositionListener
import com.intellij.ide.structureView.ModelListener
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.Filter
import com.intellij.ide.util.treeView.smartTree.Grouper
import com.intellij.ide.util.treeView.smartTree.Sorter
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.CaretAdapter
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.containers.HashSet
import com.jetbrains.rider.util.idea.defineNestedLifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

class RiderStructureViewModel(val fileEditor: Editor?, val project: Project) : StructureViewModel, StructureViewModel.ElementInfoProvider {
    val myStructureHost: RiderFileStructureHost = project.getComponent(RiderFileStructureHost::class.java)!!
    /**
     * Nested under the project's lifetime; terminating it in dispose ends the structureTreeChanged
     * subscription.
     */
    val myLifetimeDef: LifetimeDefinition = project.defineNestedLifetime()
    val myModelListeners = HashSet<ModelListener>()
    val myEditorPositionListeners = HashSet<FileEditorPositionListener>()
    /**
     * Non-null only while the caret listener is registered with the multicaster.
     */
    var myEditorCaretListenerDisposable: Disposable? = null
    /**
     * Stays null until the first caret move in fileEditor after a position listener is added.
     */
    var myCurrentEditorElement:Any? = null
    val myEditorCaretListener: CaretAdapter = object: CaretAdapter() {
        override fun caretPositionChanged(e: CaretEvent) {
            // The multicaster reports caret events from every editor, so events from other editors
            // are dropped here.
            if (e.editor == fileEditor) {
                myCurrentEditorElement = findElementAtOffset(myStructureHost.structureTree, e.caret!!.offset)
                for (l in myEditorPositionListeners) {
                    l.onCurrentElementChanged()
                }
            }
        }

        // Descends to the deepest element whose offset is the greatest one not past the given offset.
        private fun findElementAtOffset(element: RiderStructureViewTreeElement, offset: Int) : Any? {
            // Example: with children at offsets 0, 40 and 90 and the caret at 60, the child at 40
            // is chosen. If no child starts at or before the offset, maxByOrNull gives null and the
            // current element's value is returned.
            val nextLevelElement = element.childElements.filter{x-> x.offset <= offset }. maxByOrNull { y-> y.offset }
            return if (nextLevelElement != null) findElementAtOffset(nextLevelElement, offset) else element.getValue()
        }
    }

    init {
        // Listeners are only told that something changed; they fetch the new tree through getRoot.
        myStructureHost.structureTreeChanged.advise(myLifetimeDef.lifetime) {
            for (listener in myModelListeners) {
                listener.onModelChanged()
            }
        }
    }

    override fun getGroupers(): Array<Grouper> = arrayOf()

    /**
     * Alphabetical sorting is the only sorting offered; no groupers or filters are provided.
     */
    override fun getSorters(): Array<Sorter> = arrayOf(Sorter.ALPHA_SORTER)

    override fun getFilters(): Array<Filter> = arrayOf()

    /**
     * A plus is shown only for elements that have children.
     */
    override fun isAlwaysShowsPlus(element: StructureViewTreeElement?) : Boolean = !isAlwaysLeaf(element)

    override fun isAlwaysLeaf(element: StructureViewTreeElement?): Boolean {
        // The cast means every element passed here must be a RiderStructureViewTreeElement,
        // otherwise it throws ClassCastException.
        return (element as RiderStructureViewTreeElement).childElements.isEmpty()
    }

    override fun getCurrentEditorElement(): Any? {
        return myCurrentEditorElement;
    }

    override fun addEditorPositionListener(listener: FileEditorPositionListener) {
        // The emptiness check makes only the first listener register the caret listener. Without
        // an editor nothing is registered, so position listeners are never notified.
        if (fileEditor != null && myEditorPositionListeners.isEmpty()) {
            myEditorCaretListenerDisposable = Disposer.newDisposable()
            EditorFactory.getInstance().eventMulticaster.addCaretListener(myEditorCaretListener, myEditorCaretListenerDisposable!!)
        }
        myEditorPositionListeners.add(listener)
    }

    override fun removeEditorPositionListener(listener: FileEditorPositionListener) {
        myEditorPositionListeners.remove(listener)
        // Once the last listener is gone, disposing the disposable unregisters the caret listener
        // from the multicaster.
        if (fileEditor != null && myEditorPositionListeners.isEmpty()) {
            Disposer.dispose(myEditorCaretListenerDisposable!!)
            myEditorCaretListenerDisposable = null
        }
    }

    override fun addModelListener(modelListener: ModelListener) {
        myModelListeners.add(modelListener)
    }

    override fun removeModelListener(modelListener: ModelListener) {
        myModelListeners.remove(modelListener)
    }

    /**
     * The root is read from the host on each call, so it always reflects the latest tree.
     */
    override fun getRoot(): StructureViewTreeElement = myStructureHost.structureTree


    override fun dispose() {
        if (myEditorCaretListenerDisposable != null) {
            Disposer.dispose(myEditorCaretListenerDisposable!!)
        }
        // After this, tree changes are no longer passed on to model listeners.
        myLifetimeDef.terminate()
        myModelListeners.clear()
        myEditorPositionListeners.clear()
    }

    override fun shouldEnterElement(element: Any?): Boolean {
        return true;
    }

}
