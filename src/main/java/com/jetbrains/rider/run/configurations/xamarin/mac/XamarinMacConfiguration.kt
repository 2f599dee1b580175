/*
 * Xamarin.Mac run configuration that hands validation and persistence entirely to its parameters
 * object. It also passes that object to its executor factory.
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfiguration

import org.jdom.Element

class XamarinMacConfiguration(name: String,
		project: Project,
		factory: ConfigurationFactory,
		val macParameters: XamarinMacConfigurationParameters) : RiderRunConfiguration(
		name,
		project,
		factory,
		{ XamarinMacConfigurationEditor(it) },
		XamarinMacExecutorFactory(macParameters)), XamarinConfiguration {
	// This is the same instance as macParameters, so a change made through either name is seen by
	// both.
	override val xamarinParameters: XamarinMacConfigurationParameters = macParameters

	override fun checkConfiguration() {
		macParameters.validate()
	}

	override fun readExternal(element: Element) {
		macParameters.readExternal(element)
	}

	override fun writeExternal(element: Element) {
		macParameters.writeExternal(element)
	}
}
