/*
 * Edits which Xamarin.Android project a configuration uses. createEditor must run before reset or
 * apply, because both use the view model it creates. Each call builds a new view model and view on
 * a fresh lifetime taken from the editor's sequence.
 */
package com.jetbrains.rider.run.configurations.xamarin.android

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.controls.ControlViewBuilder
import com.jetbrains.rider.run.configurations.controls.ProjectSelector
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfigurationEditor
import com.jetbrains.rider.run.configurations.xamarin.XamarinProjectConfigurationViewModel
import javax.swing.JComponent

/**
 * Chooses the Xamarin.Android project of the configuration.
 */
class XamarinAndroidConfigurationEditor(private val project: Project)
    : XamarinConfigurationEditor<XamarinAndroidConfiguration, XamarinProjectConfigurationViewModel>() {

    override fun resetEditorFrom(configuration: XamarinAndroidConfiguration) = viewModel.reset(configuration.parameters.projectFilePath)

    override fun applyEditorTo(configuration: XamarinAndroidConfiguration) {
        // With nothing selected the stored path stays unchanged, for example while the project
        // list has not yet arrived.
        viewModel.projectSelector.project.valueOrNull?.let { configuration.parameters.projectFilePath = it.projectFilePath }
    }

    override fun createEditor(): JComponent {
        val lifetime = editorLifetime.next()
        // Only XamarinAndroid projects are offered in the selector.
        viewModel = XamarinProjectConfigurationViewModel(ProjectSelector("Project:"), project.solution.runnableProjectsModel, lifetime, RunnableProjectKind.XamarinAndroid)
        return ControlViewBuilder(lifetime, project).build(viewModel)
    }
}
