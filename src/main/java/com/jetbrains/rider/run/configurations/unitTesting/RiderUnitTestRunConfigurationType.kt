/*
 * Registers the unit test run configuration kind. It has one shared instance and one factory that
 * creates RiderUnitTestRunConfiguration. The companion creates instance before factory, and the
 * factory's constructor takes that instance. The factory is offered only for projects that have a
 * solution, and the configurations it makes are singletons by default.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.UnknownConfigurationType
import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.ReSharperUnitTestingIcons
import com.jetbrains.rider.projectView.hasSolution

import javax.swing.Icon

class RiderUnitTestRunConfigurationType : UnknownConfigurationType() {
    override fun getIcon(): Icon {
        return ReSharperUnitTestingIcons.getTestFixture()
    }

    override fun getDisplayName(): String {
        return title
    }

    override fun getConfigurationTypeDescription(): String {
        return "unit testing configuration"
    }

    override fun getId(): String {
        // The id is the same string as the display name, so changing title also changes the type's
        // id.
        return title
    }

    override fun getConfigurationFactories(): Array<ConfigurationFactory> {
        return arrayOf(factory)
    }

    companion object {
        val title = "Unit Tests"
        val instance = RiderUnitTestRunConfigurationType()
        /**
         * The same factory is returned by getConfigurationFactories, and
         * RiderUnitTestRunConfiguration passes it to its superclass.
         */
        val factory = object : ConfigurationFactory(instance) {
            override fun createTemplateConfiguration(project: Project): RiderUnitTestRunConfiguration {
                return RiderUnitTestRunConfiguration(project)
            }

            // Projects without a solution cannot create this configuration.
            override fun isApplicable(project: Project): Boolean {
                return project.hasSolution
            }
            override fun canConfigurationBeSingleton() = true
            override fun isConfigurationSingletonByDefault() = true
        }
    }
}
