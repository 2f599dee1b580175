/*
 * Builds the page for moving code to another namespace: a bold label above a name-suggestion
 * field, both in column 0 of a GridBagLayout and anchored to the top left. The field starts with
 * the model's target namespace name selected and receives completion lists from the model while
 * the lifetime lasts. Edits flagged false are written back to the model's name. Focus requests go
 * to the field's inner component.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdMoveToNamespaceViewModel
import com.jetbrains.rider.refactorings.Pages.components.ReactiveNameSuggestionsField
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class MoveToNamespacePage(lifetime: Lifetime, pageModel: RdMoveToNamespaceViewModel, project: Project) : JPanel(GridBagLayout()), IRefactoringPage {

    private val myTextField: ReactiveNameSuggestionsField

    init {
        // Construction fails with IllegalStateException if the project lacks an IconHost
        // component.
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val constr = GridBagConstraints()
        constr.gridx = 0
        constr.gridy = 0
        constr.anchor = GridBagConstraints.NORTHWEST
        val namespaceLabel = JLabel("Target namespace name:")
        namespaceLabel.font = JBUI.Fonts.label().asBold()
        add(namespaceLabel, constr)

        // GridBagLayout copies the constraints at add time, so only the field in row 1 gets weight
        // 1.0 and horizontal fill and spans the panel width, while the label keeps its preferred
        // size.
        constr.gridy = 1
        constr.weightx = 1.0
        constr.fill = GridBagConstraints.HORIZONTAL

        val namespaceNameField = ReactiveNameSuggestionsField(pageModel.targetNamespaceName.text.valueOrThrow, project)

        namespaceNameField.selectAll()

        // Only data-change notifications whose flag is false update the model's namespace name.
        namespaceNameField.addDataChangedListener {
            if (!it)
                pageModel.targetNamespaceName.text.set(namespaceNameField.enteredName)
        }
        pageModel.targetNamespaceName.completionList.advise(lifetime) {
            namespaceNameField.setSuggestions(it.items)
        }
        add(namespaceNameField, constr)
        myTextField = namespaceNameField
    }

    override val focusableComponent: JComponent?
        get() = myTextField.focusableComponent
}
