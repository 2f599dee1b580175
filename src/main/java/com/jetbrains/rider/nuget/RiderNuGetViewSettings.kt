/*
 * Holds boolean view toggles for the NuGet tool window, each stored in PropertiesComponent under a
 * key prefixed with "RiderNuGetViewSettings.". BooleanViewProperty reads the stored value on every
 * access and writes only when the value changes. After a write it fires its update signal to
 * handlers advised under a lifetime. It can also produce a ToggleAction whose label follows the
 * value. The two splitter orientation fields are built with
 * RiderUnitTestViewSettings.BooleanViewProperty.
 */
package com.jetbrains.rider.nuget

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.jetbrains.rider.unitTesting.RiderUnitTestComponentBase
import com.jetbrains.rider.unitTesting.RiderUnitTestViewSettings
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Signal
import javax.swing.Icon

/**
 * View toggles of the NuGet tool window, persisted through [PropertiesComponent].
 */
class RiderNuGetViewSettings (project: Project): RiderUnitTestComponentBase(project) {
    companion object {
        private val propertiesPrefix = "RiderNuGetViewSettings."
        /**
         * The application-level PropertiesComponent is fetched once and shared by every property.
         */
        private val properties = PropertiesComponent.getInstance()
    }

    class BooleanViewProperty(val name: String, defaultValue: Boolean = false) {
        val defaultValue: Boolean = defaultValue
        val update: Signal<Boolean> = Signal()

        /**
         * Handlers receive the new value and stay subscribed until the lifetime ends.
         */
        fun advise(lifetime: Lifetime, handler: (Boolean) -> Unit) {
            this.update.advise(lifetime, handler)
        }

        /**
         * No value is cached; each read goes to storage and returns defaultValue when the key is
         * absent. For example, name "x" reads the key "RiderNuGetViewSettings.x".
         */
        var value: Boolean
            get() = properties.getBoolean(propertiesPrefix + name, defaultValue)
            set(value) {
                // Comparing with the stored value keeps assignments that change nothing from
                // writing or firing. Setting true when the stored value is already true does
                // neither.
                if (properties.getBoolean(propertiesPrefix + name, defaultValue) != value) {
                    properties.setValue(propertiesPrefix + name, value)
                    // Fires the value re-read after the write.
                    update.fire(this.value)
                }
            }

        fun invert() {
            // Goes through the setter, so a flip always writes and fires.
            value = !value
        }

        /**
         * @param trueText    Text to show when value = true
         * @param falseText   Text to show when value = false
         * @param description Action description
         * @param icon        Icon
         * @param updateHandler Optional listener for when the value changes
         */
        fun toToggleAction(trueText: String, falseText: String, description: String, icon: Icon?, updateHandler: (() -> Unit)? = null): ToggleAction {
            // falseText is only the initial label; update replaces it based on the current value.
            return object : ToggleAction(falseText, description, icon) {
                override fun setSelected(e: AnActionEvent, state: Boolean) {
                    value = state
                    // The label is refreshed right after the toggle, before the optional handler
                    // runs.
                    update(e)
                    updateHandler?.invoke()
                }

                override fun isSelected(e: AnActionEvent): Boolean {
                    return value
                }

                override fun update(e: AnActionEvent) {
                    super.update(e)
                    // The label is recomputed from storage on every update, so it follows changes
                    // made elsewhere.
                    e.presentation.text = if (value) trueText else falseText
                }
            }
        }
    }

    /**
     * The field name is used as the storage key suffix.
     */
    val managementSplitterOrientation: RiderUnitTestViewSettings.BooleanViewProperty =
            RiderUnitTestViewSettings.BooleanViewProperty("managementSplitterOrientation")
    val sourcesSplitterOrientation: RiderUnitTestViewSettings.BooleanViewProperty =
            RiderUnitTestViewSettings.BooleanViewProperty("sourcesSplitterOrientation")
}
