/*
 * Settings editor for the Xamarin.Mac run configuration. createEditor builds a view model over the
 * solution's runnable projects, resetEditorFrom loads the stored project path into it, and
 * applyEditorTo copies the selection back. createEditor must run first, because the other two use
 * the view model it assigns.
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.getRunnableProjectsModel
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.run.configurations.controls.ControlViewBuilder
import com.jetbrains.rider.run.configurations.controls.ProjectSelector
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfigurationEditor

import javax.swing.JComponent

class XamarinMacConfigurationEditor(private val project: Project) : XamarinConfigurationEditor<XamarinMacConfiguration, XamarinMacConfigurationViewModel>() {

	override fun resetEditorFrom(configuration: XamarinMacConfiguration) {
		val parameters = configuration.macParameters
		viewModel.reset(parameters.projectFilePath)
	}

	override fun applyEditorTo(configuration: XamarinMacConfiguration) {
		val projectValue = viewModel.projectSelector.project.valueOrNull
		if (projectValue != null) {
			configuration.macParameters.projectFilePath = projectValue.projectFilePath
			// single() throws unless the selected project has exactly one output. That output
			// supplies the working directory.
			val projectOutput = projectValue.projectOutputs.single()
			configuration.macParameters.workingDirectory = projectOutput.workingDirectory
		}
	}

	override fun createEditor(): JComponent {
		IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

		// Each build takes a new lifetime from editorLifetime, and the view model and the built
		// controls are bound to it.
		val lifetime = editorLifetime.next()
		viewModel = XamarinMacConfigurationViewModel(ProjectSelector("Project:"), getRunnableProjectsModel(getSolution(project)), lifetime)
		return ControlViewBuilder(lifetime, project).build(viewModel)
	}
}
