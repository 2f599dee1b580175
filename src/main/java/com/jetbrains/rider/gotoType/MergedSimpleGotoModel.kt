/*
 * Merges two choose-by-name models into one. The merged name list is model A's names followed by
 * model B's. A lookup by name asks both models and joins the results, A's first. Rendering and
 * naming are routed per element by the isObjectFromModelA predicate, and every element it rejects
 * goes to modelB, so it must recognise everything model A returns.
 */
package com.jetbrains.rider.gotoType

import com.intellij.ide.util.gotoByName.SimpleChooseByNameModel
import com.intellij.openapi.project.Project
import java.awt.Component
import java.util.ArrayList
import javax.swing.JList
import javax.swing.ListCellRenderer

class MergedSimpleGotoModel(project: Project,
                            prompt: String, helpId: String?,
                            val modelA: SimpleChooseByNameModel,
                            val modelB: SimpleChooseByNameModel,
                            val isObjectFromModelA: (Any?) -> Boolean) : SimpleChooseByNameModel(project, prompt, helpId) {
    override fun getListCellRenderer(): ListCellRenderer<*> {
        return object : ListCellRenderer<Any?> {
            override fun getListCellRendererComponent(list: JList<out Any?>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component {
                // The predicate is evaluated once per rendered cell and picks which model's
                // renderer draws it.
                if (isObjectFromModelA(value))
                    return modelA.listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
                else
                    return modelB.listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
            }
        }
    }

    override fun getNames(): Array<String> {
        val namesA = modelA.names
        val namesB = modelB.names
        // Plain concatenation keeps duplicates, so a name offered by both models appears twice.
        return namesA + namesB
    }

    override fun getElementsByName(name: String?, pattern: String?): Array<Any> {
        val result = ArrayList<Any>()
        // Both models are always queried with false for their boolean argument, whatever the
        // caller wanted.
        result.addAll(modelA.getElementsByName(name, false, pattern))
        result.addAll(modelB.getElementsByName(name, false, pattern))
        return result.toTypedArray()

    }

    override fun getElementName(element: Any?): String? {
        return if (isObjectFromModelA(element)) {
            modelA.getElementName(element)
        } else {
            modelB.getElementName(element)
        }
    }

}
