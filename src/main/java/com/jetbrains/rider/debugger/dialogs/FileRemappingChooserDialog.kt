/*
 * Shows a single-file chooser when a source file is missing, so the user can pick where that file
 * is. An extra action is placed first in the button row; it sets a public flag and cancels the
 * dialog. Two checkboxes sit above the inherited buttons. The caller reads the flag and
 * doNotShowAgain() after the dialog closes. Ticking the second checkbox writes the
 * askForMissingSourceFileLocation setting at once, while the first checkbox is only reported back.
 */
package com.jetbrains.rider.debugger.dialogs

import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.fileChooser.ex.FileChooserDialogImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.VerticalFlowLayout
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings

import java.awt.event.ActionEvent

import javax.swing.Action
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.border.EmptyBorder

class FileRemappingChooserDialog(project: Project, private val initialFileName: String) :
    FileChooserDialogImpl(
        FileChooserDescriptorFactory.createSingleFileDescriptor().withTitle("Select location of source file"),
        project
    )
{
    private val doNotShowDialogAgainCheckbox = JCheckBox("Don't show this dialog again", false)
    private val doNotShowDialogInFutureCheckbox = JCheckBox("Also disable it for future launches", false)

    /**
     * Only the extra action sets this, and that action closes the dialog as a cancel, so a caller
     * must check it even when the dialog was cancelled.
     */
    var needToDecompile = false

    override fun createNorthPanel(): JComponent = JLabel("File ${initialFileName} doesn't exist. Choose location of file.")

    override fun createActions(): Array<Action> {
        val decompileAction = object : DialogWrapper.DialogWrapperAction("Decompile") {
            override fun doAction(e: ActionEvent?) {
                needToDecompile = true
                doCancelAction()
            }
        }
        // Inserting at index 0 puts the extra action ahead of the inherited ones and keeps them
        // all.
        return super.createActions().toMutableList().apply { add(0, decompileAction) }.toTypedArray()
    }

    override fun createSouthPanel(): JComponent {
        val rootPanel = super.createSouthPanel()

        val containerPanel = JPanel()
        containerPanel.layout = VerticalFlowLayout()

        containerPanel.add(doNotShowDialogAgainCheckbox)
        containerPanel.add(doNotShowDialogInFutureCheckbox)
        // Stays hidden until the first checkbox is ticked, and the 30-pixel left border indents it
        // under that box.
        doNotShowDialogInFutureCheckbox.isVisible = false
        doNotShowDialogInFutureCheckbox.border = EmptyBorder(0, 30, 0, 0)

        doNotShowDialogAgainCheckbox.addActionListener {
            doNotShowDialogInFutureCheckbox.isVisible = doNotShowDialogAgainCheckbox.isSelected

            // When the first box is unticked, the hidden box is cleared and the setting is written
            // back to asking. Setting isSelected in code fires no ActionEvent, so it is written here.
            if (!doNotShowDialogAgainCheckbox.isSelected) {
                doNotShowDialogInFutureCheckbox.isSelected = false
                DotNetDebuggerSettings.getInstance().askForMissingSourceFileLocation = true
            }
        }

        // The setting is stored inverted: ticked means stop asking.
        doNotShowDialogInFutureCheckbox.addActionListener {
            DotNetDebuggerSettings.getInstance().askForMissingSourceFileLocation =
                    !doNotShowDialogInFutureCheckbox.isSelected
        }

        // The inherited button panel goes below the checkboxes in the same vertical flow.
        containerPanel.add(rootPanel)

        return containerPanel
    }

    /**
     * Reports only the first checkbox, and the caller decides what to do with it.
     */
    fun doNotShowAgain() = doNotShowDialogAgainCheckbox.isSelected
}
