/*
 * Edits settings through the configuration's session, not through fields of the configuration
 * itself. One view model and one panel live as long as the editor does. Both reset and apply call
 * getSession, so the configuration needs an initialized session.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project

import javax.swing.JPanel

class RiderUnitTestRunConfigurationEditor(project: Project) : SettingsEditor<RiderUnitTestRunConfiguration>() {
    val viewModel = RiderUnitTestRunConfigurationViewModel()
    val panel = RiderUnitTestRunConfigurationPanel(viewModel)

    override fun resetEditorFrom(c: RiderUnitTestRunConfiguration) {
        // Fails if the configuration's session was never initialized.
        panel.resetEditorFrom(c.getSession())
    }

    override fun applyEditorTo(c: RiderUnitTestRunConfiguration) {
        panel.applyEditorTo(c.getSession())
    }

    override fun createEditor(): JPanel {
        return panel.component
    }
}
