/*
 * Base for grid renderers that draw many cells with one renderer by handing out a separate
 * component for each cell. Non-editor components are pooled and given out in order, and
 * resetCounter must be called before each pass so the pool is reused from its start. Editor
 * requests always get a new, unpooled instance. contains checks a point against the pooled
 * components only.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.ui.bindableUi.views.ITreeGridRenderer
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.Point
import java.util.ArrayList

import javax.swing.JComponent

abstract class MultiRenderer<T : JComponent, U : BeControl> : ITreeGridRenderer<U> {

    abstract override fun reset(
        model: U,
        enabled: Boolean,
        isHighlighted: Boolean,
        tooltip: String?,
        editor: Boolean,
        table: JComponent?
    ): JComponent

    abstract fun getNewInstance(isEditor: Boolean): T
    override fun addUpdate(element: U, lifetime: Lifetime, update: () -> Unit) {
    }

    private val myElements: MutableList<T> = ArrayList()
    private var currentElementIndex: Int = -1

    /**
     * For example, after resetCounter, three calls return pool items 0, 1 and 2; a fourth call
     * creates and appends item 3.
     */
    protected fun getElement(editor: Boolean): T {
        if (editor) return getNewInstance(true)
        else {
            var element: T? = null
            currentElementIndex += 1
            if (!myElements.isEmpty() && myElements.size > currentElementIndex)
                element = myElements[currentElementIndex]
            if (element == null) {
                element = getNewInstance(false)
                myElements.add(element)
            }
            return element
        }

    }

    override fun resetCounter() {
        currentElementIndex = -1
    }

    override fun contains(point: Point): Boolean {
        if (!myElements.isEmpty()) {
            for (element in myElements) {
                if (element.bounds.contains(point)) return true
            }
        }
        return false
    }



}
