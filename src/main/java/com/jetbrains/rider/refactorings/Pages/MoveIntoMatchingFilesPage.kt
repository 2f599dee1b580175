/*
 * Builds a vertical column of checkboxes for choosing which kinds of declarations are moved into
 * separate files. Each box starts from the current value of its model property, is shown only when
 * the matching can* flag allows it, and writes its state back on change. Changes flow only from
 * the boxes to the model, because nothing in this file updates the boxes afterwards.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.refactorings.MoveIntoMatchingFilesModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrThrow

import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class MoveIntoMatchingFilesPage(lifetime: Lifetime, pageModel: MoveIntoMatchingFilesModel) : JPanel(), IRefactoringPage {

    init {
        layout = BoxLayout(this, BoxLayout.PAGE_AXIS)

        val header = JLabel("Move into separate files:")
        // BoxLayout aligns children by alignmentX, so the header and every checkbox use
        // LEFT_ALIGNMENT to line up along the left edge.
        header.alignmentX = JComponent.LEFT_ALIGNMENT
        header.font = JBUI.Fonts.label().asBold()
        add(header)

        // valueOrThrow throws if the property has no value yet, so the model must be filled in
        // before this page is built.
        val moveClasses: JCheckBox = JCheckBox("Class, structure and interface declarations", pageModel.moveClasses.valueOrThrow)
        moveClasses.setMnemonic('C')
        // A hidden box keeps the initial value of its model property, since no change event is
        // fired for it.
        moveClasses.isVisible = pageModel.canMoveClasses
        moveClasses.alignmentX = JComponent.LEFT_ALIGNMENT
        // A ChangeListener also fires on rollover and press, so the same selection state may be
        // written several times. The model always ends up holding the box's current state.
        moveClasses.addChangeListener { pageModel.moveClasses.set(moveClasses.isSelected) }
        add(moveClasses)

        val moveDelegates = JCheckBox("Delegate declarations", pageModel.moveDelegates.valueOrThrow)
        moveDelegates.setMnemonic('D')
        moveDelegates.isVisible = pageModel.canMoveDelegates
        moveDelegates.alignmentX = JComponent.LEFT_ALIGNMENT
        moveDelegates.addChangeListener { pageModel.moveDelegates.set(moveDelegates.isSelected) }
        add(moveDelegates)

        val moveEnums = JCheckBox("Enum declarations", pageModel.moveEnums.valueOrThrow)
        moveEnums.setMnemonic('E')
        moveEnums.isVisible = pageModel.canMoveEnums
        moveEnums.alignmentX = JComponent.LEFT_ALIGNMENT
        moveEnums.addChangeListener { pageModel.moveEnums.set(moveEnums.isSelected) }
        add(moveEnums)

        val renameFiles = JCheckBox("Rename files with one declaration", pageModel.renameFiles.valueOrThrow)
        renameFiles.setMnemonic('R')
        renameFiles.isVisible = pageModel.canRenameFiles
        renameFiles.alignmentX = JComponent.LEFT_ALIGNMENT
        renameFiles.addChangeListener { pageModel.renameFiles.set(renameFiles.isSelected) }
        add(renameFiles)
    }
}
