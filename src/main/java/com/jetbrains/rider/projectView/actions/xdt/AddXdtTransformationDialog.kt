/*
 * A dialog that lists configuration names without duplicates, one selectable at a time, plus a
 * "nest" check box that starts checked. Callers read selectedValue, createNested and isExitCodeOK
 * after the dialog closes.
 */
package com.jetbrains.rider.projectView.actions.xdt

import com.intellij.openapi.ui.DialogWrapper
import java.awt.BorderLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.ListSelectionModel

/** Asks which configuration to add a transformation for, and whether to nest the new file under its source. */
class AddXdtTransformationDialog(configurations: Array<String>) : DialogWrapper(true) {
    private val list = JList(configurations.distinct().toTypedArray()).apply {
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        // The first entry is preselected so the dialog is valid at once; an empty array leaves
        // nothing selected.
        if (model.size > 0) selectedIndex = 0
    }
    private val nested = JCheckBox("Nest under the transformed file", true)

    val selectedValue: String? get() = list.selectedValue
    val createNested: Boolean get() = nested.isSelected
    val isExitCodeOK: Boolean get() = isOK

    init {
        setTitle("Add XDT Transformation")
        // DialogWrapper's init() builds the window through createCenterPanel, so the fields above
        // must already exist.
        init()
    }

    override fun createCenterPanel(): JComponent = JPanel(BorderLayout()).apply {
        add(JScrollPane(list), BorderLayout.CENTER)
        add(nested, BorderLayout.SOUTH)
    }

    /**
     * Reports an error on the list while no configuration is selected.
     */
    override fun doValidate() = if (selectedValue == null) com.intellij.openapi.ui.ValidationInfo("Choose a configuration", list) else null
}
