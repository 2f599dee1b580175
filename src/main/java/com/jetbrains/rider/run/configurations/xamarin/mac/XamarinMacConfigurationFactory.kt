/*
 * Creates Xamarin.Mac run configurations, both the template and new instances. Each one starts
 * with empty program parameters, project path and working directory. The factory also enables the
 * build-project before-run task by default and marks its configurations as singletons.
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.build.tasks.BuildProjectBeforeRunTask
import com.jetbrains.rider.build.tasks.BuildProjectBeforeRunTaskProvider
import com.jetbrains.rider.run.configurations.DotNetConfigurationFactoryBase

class XamarinMacConfigurationFactory(type: ConfigurationType) : DotNetConfigurationFactoryBase<XamarinMacConfiguration>(type) {
	override fun configureBeforeRunTaskDefaults(providerID: Key<out BeforeRunTask<BeforeRunTask<*>>>?, task: BeforeRunTask<out BeforeRunTask<*>>?) {
		// Only the project-build task is changed; tasks from other providers keep their defaults.
		if (providerID == BuildProjectBeforeRunTaskProvider.providerId) {
			if (task is BuildProjectBeforeRunTask) {
				task.isEnabled = true
			}
		}
	}

	override fun isConfigurationSingletonByDefault(): Boolean {
		return true
	}

	override fun createConfiguration(name: String?, template: RunConfiguration): RunConfiguration? {
		// A null name becomes an empty string. The project comes from the template, but the
		// parameters are new and are not copied from it.
		return XamarinMacConfiguration(name ?: "", template.project, this, XamarinMacConfigurationParameters("", "", template.project, ""))
	}

	override fun createTemplateConfiguration(project: Project): RunConfiguration {
		return XamarinMacConfiguration("", project, this, XamarinMacConfigurationParameters("", "", project, ""))
	}
}
