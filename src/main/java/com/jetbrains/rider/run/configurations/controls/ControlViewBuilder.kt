package com.jetbrains.rider.run.configurations.controls

import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutablePropertyBase
import com.jetbrains.rider.util.reactive.ISource
import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import javax.swing.*
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Builds a Swing form for a view model: one labelled row per control, each bound both ways to the
 * control's properties for the given lifetime.
 */
class ControlViewBuilder(private val lifetime: Lifetime, private val project: Project) {

    fun build(viewModel: RunConfigurationViewModelBase): JComponent {
        val panel = JPanel(GridBagLayout())
        val rows = viewModel.getControls().map { row(it) }
        rows.forEachIndexed { i, (label, field) ->
            val c = GridBagConstraints().apply { gridy = i; insets = Insets(2, 2, 2, 2); anchor = GridBagConstraints.WEST }
            if (label != null) panel.add(label, c.apply { gridx = 0 })
            panel.add(field, c.apply { gridx = 1; weightx = 1.0; fill = GridBagConstraints.HORIZONTAL })
        }
        panel.add(JPanel(), GridBagConstraints().apply { gridy = rows.size; weighty = 1.0 })
        viewModel.isEnabled.advise(lifetime) { enabled -> rows.forEach { it.second.isEnabled = enabled } }
        return panel
    }

    private fun row(control: ControlBase): Pair<JLabel?, JComponent> {
        val field: JComponent = when (control) {
            is PathSelector -> withBrowse(textField(control.path), control)
            is ProgramParametersEditor -> textField(control.parametersString)
            is FlagEditor -> JCheckBox(control.name).also { box ->
                control.isSelected.advise(lifetime) { if (box.isSelected != it) box.isSelected = it }
                box.addActionListener { control.isSelected.set(box.isSelected) }
            }
            is EnvironmentVariablesEditor -> envsPanel(control)
            is ProjectSelector -> comboBox(control.projectList, control.project) { it.fullName }
            is StringSelector -> comboBox(control.stringList, control.string) { it }
            else -> JLabel(control.name)
        }
        val label = if (control is FlagEditor) null else JLabel(control.name).apply { labelFor = field }
        control.isVisible.advise(lifetime) { label?.isVisible = it; field.isVisible = it }
        control.isEnabled.advise(lifetime) { field.isEnabled = it }
        return label to field
    }

    private fun textField(property: com.jetbrains.rider.util.reactive.IProperty<String>) = JTextField().also { field ->
        property.advise(lifetime) { if (field.text != it) field.text = it }
        field.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = changed()
            override fun removeUpdate(e: DocumentEvent) = changed()
            override fun changedUpdate(e: DocumentEvent) = changed()
            fun changed() { if (property.value != field.text) property.set(field.text) }
        })
    }

    private fun withBrowse(field: JTextField, selector: PathSelector) = JPanel(BorderLayout()).apply {
        add(field, BorderLayout.CENTER)
        add(JButton("...").apply {
            addActionListener { FileChooser.chooseFile(selector.fileChooserDescriptor, project, null) { selector.path.set(it.path) } }
        }, BorderLayout.EAST)
        selector.defaultValue.advise(lifetime) { field.toolTipText = if (it.isEmpty()) null else "Default: $it" }
    }

    private fun envsPanel(editor: EnvironmentVariablesEditor) = JPanel(BorderLayout()).apply {
        val field = JTextField()
        editor.envs.advise(lifetime) { envs ->
            val text = ParametersListUtil.join(envs.map { "${it.key}=${it.value}" })
            if (field.text != text) field.text = text
        }
        field.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = changed()
            override fun removeUpdate(e: DocumentEvent) = changed()
            override fun changedUpdate(e: DocumentEvent) = changed()
            fun changed() {
                val envs = ParametersListUtil.parse(field.text).filter { it.contains('=') }
                    .associate { it.substringBefore('=') to it.substringAfter('=') }
                if (envs != editor.envs.value) editor.envs.set(envs)
            }
        })
        val passParent = JCheckBox("Include parent environment variables")
        editor.isPassParentEnvs.advise(lifetime) { if (passParent.isSelected != it) passParent.isSelected = it }
        passParent.addActionListener { editor.isPassParentEnvs.set(passParent.isSelected) }
        add(field, BorderLayout.CENTER)
        add(passParent, BorderLayout.SOUTH)
    }

    private fun <T : Any> comboBox(items: List<T>, selected: com.jetbrains.rider.util.reactive.IOptProperty<T>, text: (T) -> String): JComboBox<String> {
        val box = JComboBox<String>()
        fun refill() {
            val names = items.map(text)
            if ((0 until box.itemCount).map { box.getItemAt(it) } != names) {
                box.removeAllItems()
                names.forEach { box.addItem(it) }
            }
            box.selectedIndex = items.indexOf(selected.valueOrNull)
        }
        (items as? ISource<*>)?.advise(lifetime) { refill() }
        selected.advise(lifetime) { refill() }
        box.addActionListener {
            val i = box.selectedIndex
            if (i >= 0 && i < items.size && items[i] != selected.valueOrNull) selected.set(items[i])
        }
        refill()
        return box
    }
}
