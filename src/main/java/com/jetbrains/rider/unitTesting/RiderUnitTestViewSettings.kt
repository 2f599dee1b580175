/*
 * Holds boolean view settings in the application-level PropertiesComponent, each under a key with
 * a fixed prefix. Every setting reads and writes that store directly, fires a signal when its
 * value changes, and can be turned into a toggle action whose label follows the value.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Signal

import javax.swing.Icon

class RiderUnitTestViewSettings(project: Project) : RiderUnitTestComponentBase(project) {
    companion object {
        private val propertiesPrefix = "RiderUnitTestViewSettings."
        private val properties = PropertiesComponent.getInstance()
    }

    class BooleanViewProperty(val name: String, val defaultValue: Boolean = false) {
        val update = Signal<Boolean>()

        var value: Boolean
            get() = properties.getBoolean(propertiesPrefix + name, defaultValue)
            set(newValue) {
                // The value is written and the signal fired only when the stored value differs, so
                // setting the same value twice notifies subscribers once.
                if (properties.getBoolean(propertiesPrefix + name, defaultValue) != newValue) {
                    properties.setValue(propertiesPrefix + name, newValue)
                    update.fire(value)
                }
            }

        fun invert() {
            value = !value
        }

        /**
         * The action is created with falseText. update swaps the label to trueText while the value
         * is true, and setSelected calls update right away so the label follows the click, then
         * runs the optional handler.
         */
        fun toToggleDumbAwareAction(trueText: String, falseText: String, description: String, icon: Icon?, updateHandler: (() -> Unit)? = null): ToggleAction =
            object : ToggleAction(falseText, description, icon), DumbAware {
                override fun setSelected(e: AnActionEvent, state: Boolean) {
                    value = state
                    update(e)
                    updateHandler?.invoke()
                }
                override fun isSelected(e: AnActionEvent) = value
                override fun update(e: AnActionEvent) {
                    super.update(e)
                    e.presentation.text = if (value) trueText else falseText
                }
            }

        fun advise(lifetime: Lifetime, handler: (Boolean) -> Unit) {
            update.advise(lifetime, handler)
        }
    }

    /**
     * Keys come from the property names, for example the prefix followed by showTime; both
     * settings default to false.
     */
    var mainSplitterOrientation: BooleanViewProperty = BooleanViewProperty(::mainSplitterOrientation.name)
    var showTime: BooleanViewProperty = BooleanViewProperty(::showTime.name)
}
