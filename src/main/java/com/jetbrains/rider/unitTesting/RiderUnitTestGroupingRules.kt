/*
 * Keeps an on/off switch for each way of grouping unit tests, stored in the application-wide
 * PropertiesComponent under keys made of propertiesPrefix plus the rule type name. When no value
 * is stored for a type, a fixed default is used instead. setEnabled writes the value and then
 * fires update, so listeners can regroup. getEnabledRules goes through the fixed allRules list and
 * keeps the types that are currently on.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.util.containers.HashSet
import com.jetbrains.rider.icons.ReSharperExternalSourcesIcons
import com.jetbrains.rider.icons.ReSharperProjectModelIcons
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import javax.swing.Icon

class RiderUnitTestGroupingRules(project: Project) : RiderUnitTestComponentBase(project) {


    companion object {
        /**
         * Throws IllegalStateException when the component is not registered in the project, so
         * callers never receive null.
         */
        fun getInstance(project: Project): RiderUnitTestGroupingRules {
            val manager: ComponentManager = project
            return manager.getComponent(RiderUnitTestGroupingRules::class.java)
                    ?: throw IllegalStateException("Component ${RiderUnitTestGroupingRules::class.java} not found in container $manager")
        }

        /**
         * getEnabledRules only looks at the types listed here, so a rule type missing from this
         * list is never reported as enabled.
         */
        val allRules = listOf(
                RiderUnitTestGroupingRule("Solution Folder", RiderUnitTestGroupingRuleType.SolutionFolder, ReSharperProjectModelIcons.getSolutionFolder()),
                RiderUnitTestGroupingRule("Project", RiderUnitTestGroupingRuleType.Project, ReSharperProjectModelIcons.getProject()),
                RiderUnitTestGroupingRule("Folder", RiderUnitTestGroupingRuleType.Folder, ReSharperProjectModelIcons.getFolder()),
                RiderUnitTestGroupingRule("File", RiderUnitTestGroupingRuleType.File, ReSharperExternalSourcesIcons.getFile())
        )

    }

    data class RiderUnitTestGroupingRule(
            val title: String,
            val ruleType: RiderUnitTestGroupingRuleType,
            val icon: Icon
    )

    private val properties = PropertiesComponent.getInstance()
    private val propertiesPrefix = "RiderUnitTestGroupingRules."

    /**
     * Stored integer codes: only RuleOn counts as enabled, so RuleUndef and any unexpected stored
     * number both read as off.
     */
    private val RuleUndef = 0
    private val RuleOn = 1
    private val RuleOff = 2

    val update: Signal<Unit> = Signal.Void()

    fun getEnabled(ruleType: RiderUnitTestGroupingRuleType): Boolean {
        // A stored value always wins over the default. For example, File with no stored key gets
        // RuleOff from defaultEnabled, and setting == RuleOn then yields false.
        val setting = if (properties.isValueSet(propertyName(ruleType))) properties.getInt(propertyName(ruleType), RuleUndef)
        else defaultEnabled(ruleType)

        return setting == RuleOn
    }

    fun setEnabled(ruleType: RiderUnitTestGroupingRuleType, value: Boolean) {
        // RuleUndef is passed as the default value, but only RuleOn or RuleOff is ever written, so
        // the key stays set afterwards.
        properties.setValue(propertyName(ruleType), if (value) RuleOn else RuleOff, RuleUndef)
        // Fires on every call, even when the value did not change.
        update.fire()
    }

    fun getEnabledRules(): HashSet<RiderUnitTestGroupingRuleType> {
        return HashSet(allRules.map { it.ruleType }.filter { getEnabled(it) })
    }

    private fun propertyName(type: RiderUnitTestGroupingRuleType) =
            propertiesPrefix + type.toString()

    /**
     * SolutionFolder, Project and Folder are on by default, while File and any other type are off.
     */
    private fun defaultEnabled(type: RiderUnitTestGroupingRuleType): Int {
        @Suppress("RedundantIf")
        if (type in arrayOf(RiderUnitTestGroupingRuleType.SolutionFolder, RiderUnitTestGroupingRuleType.Project, RiderUnitTestGroupingRuleType.Folder))
            return RuleOn
        return RuleOff
    }
}
