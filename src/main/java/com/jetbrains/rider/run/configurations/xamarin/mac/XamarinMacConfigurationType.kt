/*
 * Registers the Xamarin.Mac run configuration type with a single factory. The type applies to
 * Xamarin macOS runnable projects and can add a default configuration named "Mac Default".
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationTypeBase
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.run.configurations.IRunConfigurationWithDefault
import com.jetbrains.rider.run.configurations.IRunnableProjectConfigurationType

import icons.RiderIcons

class XamarinMacConfigurationType : ConfigurationTypeBase("XamarinMacProject", "Xamarin.Mac", "Xamarin.Mac application configuration", RiderIcons.RunConfiguration.Mac), IRunnableProjectConfigurationType, IRunConfigurationWithDefault {
	/**
	 * Initialized as a property so it already exists when init passes it to addFactory.
	 */
	private val factoryConfiguration = XamarinMacConfigurationFactory(this)

	override fun getPriority(): IRunConfigurationWithDefault.Priority
		= IRunConfigurationWithDefault.Priority.Normal

	init {
		addFactory(factoryConfiguration)
	}

	override fun isApplicable(kind: RunnableProjectKind): Boolean {
		return kind == RunnableProjectKind.XamarinMacOS
	}

	override fun tryCreateDefault(projects: List<RunnableProject>, runManager: RunManager): RunnerAndConfigurationSettings? {
		// A default is created only when no XamarinMacConfiguration exists yet and at least one
		// project is Xamarin macOS, so repeated calls do not add duplicates.
		if (runManager.allConfigurationsList.none { it is XamarinMacConfiguration } &&
				projects.any { this.isApplicable(it.kind) }) {
			// The factory is taken from the registered type instance that ConfigurationTypeUtil
			// finds, not from this object.
			val settings = runManager.createRunConfiguration("Mac Default", ConfigurationTypeUtil.findConfigurationType(XamarinMacConfigurationType::class.java).factoryConfiguration)
			runManager.addConfiguration(settings, false)
			return settings
		}

		return null
	}
}
