/*
 * Bridges a two-row Swing form and the session's options through the view model. resetEditorFrom
 * copies the options into the view model, using an empty title or the Automatic policy when a
 * value is absent, and then into the widgets. applyEditorTo goes the other way: widgets, then view
 * model, then options.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.jetbrains.rider.model.RdUnitTestBuildPolicy
import com.jetbrains.rider.unitTesting.RiderUnitTestSession
import java.awt.GridLayout
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/** The editor's form: the session's title and build policy, read from and written back to the session's options. */
class RiderUnitTestRunConfigurationPanel(private val viewModel: RiderUnitTestRunConfigurationViewModel) {
    private val titleField = JTextField()
    private val buildPolicyBox = JComboBox(RdUnitTestBuildPolicy.values())

    /**
     * Label and field pairs fill the 2x2 grid row by row.
     */
    val component = JPanel(GridLayout(2, 2)).apply {
        add(JLabel("Session name:")); add(titleField)
        add(JLabel("Build policy:")); add(buildPolicyBox)
    }

    fun resetEditorFrom(session: RiderUnitTestSession) {
        viewModel.title.set(session.options.title.valueOrNull ?: "")
        viewModel.buildPolicy.set(session.options.buildPolicy.valueOrNull ?: RdUnitTestBuildPolicy.Automatic)
        titleField.text = viewModel.title.value
        buildPolicyBox.selectedItem = viewModel.buildPolicy.value
    }

    fun applyEditorTo(session: RiderUnitTestSession) {
        viewModel.title.set(titleField.text)
        // The cast relies on the combo box holding only RdUnitTestBuildPolicy values, as it is
        // built from them.
        viewModel.buildPolicy.set(buildPolicyBox.selectedItem as RdUnitTestBuildPolicy)
        session.options.title.set(viewModel.title.value)
        session.options.buildPolicy.set(viewModel.buildPolicy.value)
    }
}
