/*
 * Page for the constructor-to-factory refactoring, with two name fields stacked in one column: the
 * factory method name and the fully qualified class that receives it. Each field writes its
 * entered text back into the matching model text property on every change. The class field's
 * suggestions are also replaced whenever the advised completion list emits, until the lifetime
 * ends.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.refactoring.ui.NameSuggestionsField
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.refactorings.RdConstructorToFactoryViewModel
import com.jetbrains.rider.refactorings.Pages.components.ReactiveNameSuggestionsField
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyEvent

import javax.swing.JLabel
import javax.swing.JPanel

class ConstructorToFactoryPage(
        val lifetime: Lifetime,
        val model: RdConstructorToFactoryViewModel,
        val project: Project
) : JPanel(GridBagLayout()), IRefactoringPage {

    init {
        val constraints = GridBagConstraints()
        // Suggestions are read once from the current completion list, using each item's
        // translatedText. valueOrThrow throws if that list has no value yet, so the model must be
        // filled before the page is built.
        val nameSuggestionsField = NameSuggestionsField(model.factoryMethodName.completionList.valueOrThrow.items.map { e -> e.translatedText }.toTypedArray(), project)
        nameSuggestionsField.addDataChangedListener(object : NameSuggestionsField.DataChanged {
            override fun dataChanged() {
                model.factoryMethodName.text.set(nameSuggestionsField.enteredName)
            }
        })
        // Starts from the class name's current text, which must already be set for valueOrThrow to
        // succeed.
        val classSuggestionsField = ReactiveNameSuggestionsField(model.className.text.valueOrThrow, project)
        classSuggestionsField.addDataChangedListener {
            model.className.text.set(classSuggestionsField.enteredName)
        }
        model.className.completionList.advise(lifetime) { completionListValue ->
            classSuggestionsField.setSuggestions(completionListValue.items)
        }

        val factoryLabel = JLabel("Factory method name:")
        factoryLabel.font = JBUI.Fonts.label().asBold()
        factoryLabel.labelFor = nameSuggestionsField
        // Through labelFor, the N mnemonic moves focus to the factory name field, just as T does
        // for the class field below.
        factoryLabel.displayedMnemonic = KeyEvent.VK_N

        val classLabel = JLabel("In class (fully qualified type name):")
        classLabel.font = JBUI.Fonts.label().asBold()
        classLabel.labelFor = classSuggestionsField
        classLabel.displayedMnemonic = KeyEvent.VK_T

        // One constraints object is shared, and only gridy changes between adds. This yields four
        // rows in column 0, each stretched horizontally and anchored left. GridBagLayout copies
        // the constraints on add, so reusing the object is allowed.
        constraints.gridx = 0
        constraints.gridy = 0
        constraints.weightx = 1.0
        constraints.anchor = GridBagConstraints.WEST
        constraints.fill = GridBagConstraints.HORIZONTAL

        add(factoryLabel, constraints)
        constraints.gridy = 1
        add(nameSuggestionsField, constraints)
        constraints.gridy = 2
        add(classLabel, constraints)
        constraints.gridy = 3
        add(classSuggestionsField, constraints)
    }

}
