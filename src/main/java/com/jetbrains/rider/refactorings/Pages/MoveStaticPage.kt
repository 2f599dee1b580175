/*
 * Builds the page for moving static members: a bold label naming the source, a name-suggestion
 * field for the fully qualified target, and the model's member list, placed in one GridBagLayout
 * column. The target field is wired both ways. Completion lists pushed by the model while the
 * lifetime lasts become field suggestions, and every edit writes the entered name back into the
 * model's target text. The field's inner focusable component is exposed so the host can focus it.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.MoveStaticMemberVisibility
import com.jetbrains.rider.model.refactorings.RdMoveStaticViewModel
import com.jetbrains.rider.refactorings.Pages.components.ReactiveNameSuggestionsField
import com.jetbrains.rider.refactorings.Pages.components.RefactoringsList
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class MoveStaticPage(lifetime: Lifetime, pageModel: RdMoveStaticViewModel, project: Project) : JPanel(GridBagLayout()), IRefactoringPage {

    /**
     * Captured once in init from the suggestion field, because the field wraps the component that
     * actually takes focus.
     */
    private val myFocusableComponent: JComponent?
    override val focusableComponent: JComponent?
        get() = myFocusableComponent
    /**
     * The page can grow vertically, and the member list takes the extra height through its weighty
     * of 1.0.
     */
    override val isVerticallyStretchable = true

    init {
        // Construction fails with IllegalStateException when the project has no IconHost
        // component; the host is passed on to the member list.
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        // The field starts from the model's current target text, and valueOrThrow fails
        // construction if that property holds no value.
        val nameSuggestionsField = ReactiveNameSuggestionsField(pageModel.targetText.text.valueOrThrow, project)
        val destinationFileLabel = JLabel("Move members from " + pageModel.sourceName + " to (fully qualified name):")
        // Linking the label to the field makes its M mnemonic move focus into the field.
        destinationFileLabel.labelFor = nameSuggestionsField
        destinationFileLabel.displayedMnemonic = KeyEvent.VK_M
        destinationFileLabel.font = JBUI.Fonts.label().asBold()


        val accessRightsLabel = JLabel("Access rights:")
        accessRightsLabel.font = JBUI.Fonts.label().asBold()
        val radioButtons = arrayOf(("As is" to MoveStaticMemberVisibility.AsIs) to KeyEvent.VK_A,
                ("Public" to MoveStaticMemberVisibility.Public) to KeyEvent.VK_U,
                ("Private" to MoveStaticMemberVisibility.Private) to KeyEvent.VK_R,
                ("Protected" to MoveStaticMemberVisibility.Protected) to KeyEvent.VK_E,
                ("Internal" to MoveStaticMemberVisibility.Internal) to KeyEvent.VK_I,
                ("Protected internal" to MoveStaticMemberVisibility.ProtectedInternal) to KeyEvent.VK_D)

        // The subscription ends with the lifetime, and each completion list replaces the field's
        // suggestions.
        pageModel.targetText.completionList.advise(lifetime) { suggestions ->
            nameSuggestionsField.setSuggestions(suggestions.items)
        }
        // The flag passed to the listener is ignored here, so every data change is pushed to the
        // model, unlike the namespace and file pages.
        nameSuggestionsField.addDataChangedListener { nameSuggestionsField.enteredName.let {
            pageModel.targetText.text.set(it)
        } }

        val memberList = RefactoringsList(iconHost, lifetime, pageModel.membersInfo)
        memberList.preferredSize = JBUI.size(100, 100)

        myFocusableComponent = nameSuggestionsField.focusableComponent

            // One constraints object is reused for every add, and each step overwrites only what
            // it changes, so gridx 0, gridwidth 2 and anchor WEST carry over to all three
            // components.
            val constr = GridBagConstraints()
        constr.gridx = 0
        constr.gridy = 0
        constr.gridwidth = 2
        constr.insets = JBUI.insetsTop(8)
        constr.anchor = GridBagConstraints.WEST
        constr.fill = GridBagConstraints.NONE
        add(destinationFileLabel, constr)

        // The field stretches across the row width, with zero insets instead of the label's
        // 8-pixel top gap.
        constr.fill = GridBagConstraints.HORIZONTAL
        constr.gridy = 1
        constr.insets = JBUI.insets(0)
        add(nameSuggestionsField, constr)

        // With six visibility entries the list spans 6 + 1 = 7 rows from row 3, leaving row 2
        // empty; weights of 1.0 give it all spare space in both directions.
        constr.gridheight = radioButtons.size + 1
        constr.gridy = 3
        constr.fill = GridBagConstraints.BOTH
        constr.weightx = 1.0
        constr.weighty = 1.0
        constr.insets = JBUI.insets(0)
        add(memberList, constr)
    }
}
