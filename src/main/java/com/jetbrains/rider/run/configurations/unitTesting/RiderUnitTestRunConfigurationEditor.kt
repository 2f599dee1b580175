/*
 * Edits settings through the configuration's session, not through fields of the configuration
 * itself. One view model and one panel live as long as the editor does. A configuration without a
 * session leaves the form empty, and applying to it is refused with the configuration's message.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project

import javax.swing.JPanel

class RiderUnitTestRunConfigurationEditor(project: Project) : SettingsEditor<RiderUnitTestRunConfiguration>() {
    val viewModel = RiderUnitTestRunConfigurationViewModel()
    val panel = RiderUnitTestRunConfigurationPanel(viewModel)

    override fun resetEditorFrom(configuration: RiderUnitTestRunConfiguration) {
        configuration.sessionOrNull?.let { panel.resetEditorFrom(it) }
    }

    override fun applyEditorTo(configuration: RiderUnitTestRunConfiguration) {
        configuration.checkConfiguration()
        panel.applyEditorTo(configuration.getSession())
    }

    override fun createEditor(): JPanel {
        return panel.component
    }
}
