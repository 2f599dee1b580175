/*
 * Turns a RunConfigurationViewModelBase into a Swing grid. build asks row for each control, and
 * row picks an editor by control type. The helper builders bind each editor to its reactive
 * property both ways. Where a property's value is written into a widget, a guard flag stops the
 * widget's listener from writing it back. Every subscription uses the builder's lifetime, so
 * ending that lifetime unbinds the whole form.
 */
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
        val controls = viewModel.getControls()
        // rows[i] belongs to controls[i]. The enabled handler below depends on that index match.
        val rows = controls.map { row(it) }
        rows.forEachIndexed { i, (label, field) ->
            val c = GridBagConstraints().apply { gridy = i; insets = Insets(2, 2, 2, 2); anchor = GridBagConstraints.WEST }
            if (label != null) panel.add(label, c.apply { gridx = 0 })
            panel.add(field, c.apply { gridx = 1; weightx = 1.0; fill = GridBagConstraints.HORIZONTAL })
        }
        // An empty filler below the last row takes all extra height (weighty 1), so the rows stay
        // at the top.
        panel.add(JPanel(), GridBagConstraints().apply { gridy = rows.size; weighty = 1.0 })
        // A field is enabled only when the form is enabled and its control's isEnabled is true at
        // that moment. For example, if the form is enabled but the control is disabled, the field
        // stays disabled.
        viewModel.isEnabled.advise(lifetime) { enabled -> rows.forEachIndexed { i, r -> r.second.isEnabled = enabled && controls[i].isEnabled.value } }
        return panel
    }

    private fun row(control: ControlBase): Pair<JLabel?, JComponent> {
        // Unknown control types are shown as a plain label with the control's name.
        val field: JComponent = when (control) {
            is PathSelector -> withBrowse(textField(control.path), control)
            is ProgramParametersEditor -> textField(control.parametersString)
            is FlagEditor -> JCheckBox(control.name).also { box ->
                control.isSelected.advise(lifetime) { if (box.isSelected != it) box.isSelected = it }
                // The property-to-box direction writes only when the values differ, so a click
                // does not cycle back and forth.
                box.addActionListener { control.isSelected.set(box.isSelected) }
            }
            is EnvironmentVariablesEditor -> envsPanel(control)
            is ProjectSelector -> comboBox(control.projectList, control.project) { it.fullName }
            is StringSelector -> comboBox(control.stringList, control.string) { it }
            else -> JLabel(control.name)
        }
        // A FlagEditor shows its name on the check box itself, so it gets no separate label. For
        // other controls, labelFor ties the label to its field.
        val label = if (control is FlagEditor) null else JLabel(control.name).apply { labelFor = field }
        // Hiding a control hides its label and its field together.
        control.isVisible.advise(lifetime) { label?.isVisible = it; field.isVisible = it }
        control.isEnabled.advise(lifetime) { field.isEnabled = it }
        return label to field
    }

    /**
     * The showing flag is needed because setting the text fires the document events synchronously.
     * For example, replacing "a" with "b" first fires removeUpdate while the text is "". Without
     * the flag, that would set the property to "" in the middle of the update.
     */
    private fun textField(property: com.jetbrains.rider.util.reactive.IProperty<String>) = JTextField().also { field ->
        var showing = false
        property.advise(lifetime) {
            if (field.text != it) {
                showing = true
                try { field.text = it } finally { showing = false }
            }
        }
        field.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = changed()
            override fun removeUpdate(e: DocumentEvent) = changed()
            override fun changedUpdate(e: DocumentEvent) = changed()
            // No write happens when the property already holds the field's text.
            fun changed() { if (!showing && property.value != field.text) property.set(field.text) }
        })
    }

    private fun withBrowse(field: JTextField, selector: PathSelector) = JPanel(BorderLayout()).apply {
        add(field, BorderLayout.CENTER)
        add(JButton("...").apply {
            // The chosen file's path goes into selector.path. The text field then picks it up
            // through its own binding.
            addActionListener { FileChooser.chooseFile(selector.fileChooserDescriptor, project, null) { selector.path.set(it.path) } }
        }, BorderLayout.EAST)
        // The tooltip shows the suggested default path, or nothing when the default is empty.
        selector.defaultValue.advise(lifetime) { field.toolTipText = if (it.isEmpty()) null else "Default: $it" }
    }

    /**
     * Shows the map as one line of KEY=VALUE tokens joined by ParametersListUtil. The text is
     * parsed back into a map on every edit, with the same showing guard used in textField.
     */
    private fun envsPanel(editor: EnvironmentVariablesEditor) = JPanel(BorderLayout()).apply {
        val field = JTextField()
        var showing = false
        editor.envs.advise(lifetime) { envs ->
            val text = ParametersListUtil.join(envs.map { "${it.key}=${it.value}" })
            if (field.text != text) {
                showing = true
                try { field.text = text } finally { showing = false }
            }
        }
        field.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = changed()
            override fun removeUpdate(e: DocumentEvent) = changed()
            override fun changedUpdate(e: DocumentEvent) = changed()
            fun changed() {
                if (showing) return
                // Only tokens containing '=' are kept, and each splits at its first '='. For
                // example, A=1 B=x=y C gives {A=1, B=x=y}, and C is dropped. When a key repeats,
                // associate keeps the last value.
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

    /**
     * The box holds display strings, and index i stands for items[i]. refill rebuilds the entries
     * only when the names differ, then selects the index of the current value. That index is -1
     * when nothing is selected or the value is not in the list. removeAllItems, addItem and
     * setSelectedIndex fire action events, so refilling keeps the listener from treating them as
     * user choices.
     */
    private fun <T : Any> comboBox(items: List<T>, selected: com.jetbrains.rider.util.reactive.IOptProperty<T>, text: (T) -> String): JComboBox<String> {
        val box = JComboBox<String>()
        var refilling = false
        fun refill() {
            refilling = true
            try {
                val names = items.map(text)
                if ((0 until box.itemCount).map { box.getItemAt(it) } != names) {
                    box.removeAllItems()
                    names.forEach { box.addItem(it) }
                }
                box.selectedIndex = items.indexOf(selected.valueOrNull)
            } finally {
                refilling = false
            }
        }
        (items as? ISource<*>)?.advise(lifetime) { refill() }
        selected.advise(lifetime) { refill() }
        box.addActionListener {
            if (refilling) return@addActionListener
            val i = box.selectedIndex
            // The bounds check skips index -1, which means no selection. Choosing the value that
            // is already selected sets nothing.
            if (i >= 0 && i < items.size && items[i] != selected.valueOrNull) selected.set(items[i])
        }
        // Fills the box once, so it shows the current items before any change arrives.
        refill()
        return box
    }
}
