/*
 * Builds the first page of a rename: an editable name field over the backend's suggestions, whose every edit
 * goes to the model's new name, then the model's search options as check boxes (renaming the file and the
 * dynamic and structural searches only where the backend offers them) and its search scopes as a combo box.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.refactorings.DynamicSearchType
import com.jetbrains.rider.model.refactorings.RenameInitialPage
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.plaf.basic.BasicComboBoxEditor
import javax.swing.text.JTextComponent

class RenamePage(lifetime: Lifetime, pageModel: RenameInitialPage) : JPanel(GridBagLayout()), IRefactoringPage {
    // an editor of its own, which a look-and-feel update keeps (it replaces only its own editors)
    private val nameField = JComboBox(pageModel.suggestions.toTypedArray()).apply { isEditable = true; editor = BasicComboBoxEditor() }
    private val nameEditor = nameField.editor.editorComponent as JTextComponent

    override val focusableComponent: JComponent? get() = nameEditor

    init {
        nameEditor.text = pageModel.newName.valueOrNull ?: ""
        nameEditor.document.addDocumentListener(object : DocumentListener {
            override fun insertUpdate(e: DocumentEvent) = pageModel.newName.set(nameEditor.text)
            override fun removeUpdate(e: DocumentEvent) = pageModel.newName.set(nameEditor.text)
            override fun changedUpdate(e: DocumentEvent) = pageModel.newName.set(nameEditor.text)
        })

        val constr = GridBagConstraints()
        constr.gridx = 0
        constr.gridy = 0
        constr.weightx = 1.0
        constr.anchor = GridBagConstraints.WEST
        constr.fill = GridBagConstraints.HORIZONTAL
        constr.insets = JBUI.insetsTop(8)
        add(JLabel("Rename to:").apply { labelFor = nameEditor }, constr)
        constr.gridy++
        add(nameField, constr)

        val search = pageModel.findDynamicAndStructuralUsagesAvailable
        val options = listOfNotNull(
            checkBox(lifetime, "Search in comments and string literals", pageModel.searchText),
            if (pageModel.renameFileAvailable) checkBox(lifetime, "Rename file", pageModel.renameFile) else null,
            if (search == DynamicSearchType.Dynamic || search == DynamicSearchType.DynamicAndStructural) checkBox(lifetime, "Find dynamic usages", pageModel.findDynamicUsages) else null,
            if (search == DynamicSearchType.Structural || search == DynamicSearchType.DynamicAndStructural) checkBox(lifetime, "Find structural usages", pageModel.findStructuralUsages) else null)
        for (option in options) {
            constr.gridy++
            add(option, constr)
        }

        if (pageModel.availableScopes.isNotEmpty()) {
            val scopes = JComboBox(pageModel.availableScopes.toTypedArray())
            pageModel.searchScope.advise(lifetime) { if (scopes.selectedIndex != it) scopes.selectedIndex = it }
            scopes.addActionListener { pageModel.searchScope.set(scopes.selectedIndex) }
            constr.gridy++
            add(JLabel("Search scope:").apply { labelFor = scopes }, constr)
            constr.gridy++
            add(scopes, constr)
        }
    }

    /** A check box that follows [property] and sets it when clicked. */
    private fun checkBox(lifetime: Lifetime, text: String, property: IOptProperty<Boolean>) = JCheckBox(text).apply {
        property.advise(lifetime) { if (isSelected != it) isSelected = it }
        addActionListener { property.set(isSelected) }
    }
}
