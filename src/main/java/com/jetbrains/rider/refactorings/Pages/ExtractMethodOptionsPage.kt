/*
 * Builds the Swing page where the user sets the options of an extract-method refactoring: method
 * name, return value, parameters, static/virtual flags, access rights and a signature preview.
 * Every control is wired both ways to the shared ExtractMethodOptionsModel, either by listeners
 * that write user edits into it or by lifetime-bound subscriptions that push its changes back into
 * the control. All controls sit on one GridBagLayout, placed by a single GridBagConstraints that
 * is changed between adds. The parameter grid is backed by MyTableModel. Its up/down side buttons
 * are plain actions whose enabled state is recomputed whenever the table selection or its data
 * changes.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.refactoring.ui.MethodSignatureComponent
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.CSharpFileType
import com.jetbrains.rider.model.refactorings.ExtractMethodOptionsModel
import com.jetbrains.rider.model.refactorings.ExtractMethodParameterModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.bind
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.valueOrThrow

import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent

import javax.swing.Icon
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.table.AbstractTableModel

import kotlin.jvm.internal.Ref

class ExtractMethodOptionsPage(lifetime: Lifetime, model: ExtractMethodOptionsModel, project: Project) :
    JPanel(GridBagLayout()), IRefactoringPage {
    /**
     * Describes one side button: its tooltip text, icon, key code, the work to run when pressed
     * and a predicate deciding whether it is enabled.
     */
    private data class SideIconInfo(val text: String, val icon: Icon, val mnemonic: Int, val action: () -> Unit, val isEnabled: () -> Boolean)

    /**
     * Table view of the model's parameters with three columns: include checkbox, parameter name
     * and parameter kind; it edits only the include flag and forwards reordering requests to the
     * model.
     */
    internal class MyTableModel(val model: ExtractMethodOptionsModel, val lifetime: Lifetime) : AbstractTableModel() {
        /**
         * Rows in display order; refilled only from the model's parameters subscription.
         */
        val mySortedList: MutableList<ExtractMethodParameterModel> = ArrayList()

        init {
            var callId = 0

            // The list is replaced only on the first notification or when the parameter count
            // changes. If a later list has the same size, the current row objects are kept and
            // only a refresh is fired. For example, 3 rows followed by another 3-element list
            // keeps the old rows, while a 4-element list replaces them.
            model.parameters.advise(lifetime) { parameterList ->
                val newList = parameterList.elements
                if (newList.size != mySortedList.size || callId == 0) {
                    mySortedList.clear()
                    mySortedList.addAll(newList)
                }

                callId++
                fireTableDataChanged()
            }
        }

        override fun getRowCount(): Int {
            return mySortedList.size
        }

        override fun getColumnCount(): Int {
            return 3
        }

        /**
         * Only the include checkbox of a row whose parameter is enabled can be edited; the name
         * and kind columns are read-only.
         */
        override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean {
            return columnIndex == 0 && mySortedList[rowIndex].enabled
        }

        /**
         * The boxed Boolean class makes JTable draw column 0 as a checkbox.
         */
        override fun getColumnClass(columnIndex: Int): Class<*> {
            return if (columnIndex == 0) Boolean::class.javaObjectType else String::class.java
        }

        override fun getColumnName(column: Int): String {
            // The checkbox and name columns have empty headers; only the kind column is titled.
            return when (column) {
                2 -> "Kind"
                else -> ""
            }
        }

        override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
            return when (columnIndex) {
                // Reading the include flag throws if that property has no value yet.
                0 -> mySortedList[rowIndex].include.valueOrThrow
                1 -> mySortedList[rowIndex].parameterName
                2 -> mySortedList[rowIndex].parameterKind
                else -> ""
            }
        }

        /**
         * Edits to any column but the checkbox are ignored, and the value is cast straight to
         * Boolean.
         */
        override fun setValueAt(aValue: Any?, rowIndex: Int, columnIndex: Int) {
            if (columnIndex != 0) return
            mySortedList[rowIndex].include.set(aValue as Boolean)
        }

        /**
         * Only fires the parameter's move signal and does not reorder mySortedList itself.
         */
        fun moveRow(row: Int, isUp: Boolean) {
            if (isUp) mySortedList[row].moveUp.fire()
            else mySortedList[row].moveDown.fire()
        }
    }

    /**
     * The first enabled control registered through updateAccessibility, exposed as the page's
     * focus target.
     */
    private var myFocusableComponent: JComponent? = null

    override val focusableComponent: JComponent?
        get() = myFocusableComponent

    override val isVerticallyStretchable: Boolean
        get() = true

    /**
     * The grid uses columns 0–3. Labels and full-width rows span all four columns; from row 5 the
     * table, the side buttons and the option controls share rows 5–8, and the preview takes rows
     * 9–10.
     */
    init {
        val gbConstraints = GridBagConstraints()
        gbConstraints.gridx = 0
        gbConstraints.gridy = 0
        gbConstraints.weightx = 0.0
        gbConstraints.weighty = 0.0
        gbConstraints.anchor = GridBagConstraints.NORTHWEST
        gbConstraints.fill = GridBagConstraints.NONE
        gbConstraints.gridwidth = 4

        // The first enabled component added becomes the focusable one
        val updateAccessibility: (JComponent) -> Unit = {
            if (it.isEnabled && myFocusableComponent == null) {
                myFocusableComponent = it
            }
        }

        val nameField = EditorTextField()
        val nameLabel = JLabel("Name:")
        nameLabel.labelFor = nameField
        nameLabel.displayedMnemonic = KeyEvent.VK_N
        nameLabel.font = JBUI.Fonts.label().asBold()
        // GridBagLayout copies the constraints on add, so later changes to gbConstraints do not
        // affect controls already added.
        add(nameLabel, gbConstraints)
        gbConstraints.fill = GridBagConstraints.HORIZONTAL
        gbConstraints.gridy = 1
        // Focus is offered to the name field first only if it is enabled, since
        // updateAccessibility skips disabled controls.
        nameField.isEnabled = model.nameEnabled
        nameField.text = model.newName.valueOrNull
        // Each change to the editor text writes the whole text into newName.
        nameField.addDocumentListener(object : DocumentListener {
            override fun documentChanged(event: DocumentEvent) {
                model.newName.set(nameField.text)
            }
        })
        updateAccessibility(nameField)
        add(nameField, gbConstraints)

        val returnValues = model.possibleReturnValues
        val returnValueComboBox = JComboBox(returnValues.toTypedArray())

        gbConstraints.gridy = 2
        gbConstraints.fill = GridBagConstraints.NONE
        gbConstraints.insets = JBUI.insetsTop(8)
        val returnValueLabel = JLabel("Return:")
        returnValueLabel.labelFor = returnValueComboBox
        returnValueLabel.displayedMnemonic = KeyEvent.VK_R
        returnValueLabel.font = JBUI.Fonts.label().asBold()
        add(returnValueLabel, gbConstraints)
        gbConstraints.insets = JBUI.insetsTop(0)

        gbConstraints.gridy = 3
        gbConstraints.fill = GridBagConstraints.HORIZONTAL

        returnValueComboBox.selectedIndex = model.returnValueIndex.valueOrThrow
        returnValueComboBox.addActionListener {
            model.returnValueIndex.set(returnValueComboBox.selectedIndex)
        }
        returnValueComboBox.isEnabled = model.returnComboEnabled
        updateAccessibility(returnValueComboBox)
        add(returnValueComboBox, gbConstraints)

        val tableModel = MyTableModel(model, lifetime)
        val parametersTable = JBTable(tableModel)
        parametersTable.minimumSize = JBUI.size(400, 100)
        // The checkbox column is pinned to 24 scaled pixels, and the kind column to four times the
        // label font size, e.g. 52 px for a 13 pt font.
        parametersTable.columnModel.getColumn(0).maxWidth = JBUI.scale(24)
        parametersTable.columnModel.getColumn(0).minWidth = JBUI.scale(24)
        parametersTable.columnModel.getColumn(2).maxWidth = JBUI.Fonts.label().size * 4
        parametersTable.columnModel.getColumn(2).minWidth = JBUI.Fonts.label().size * 4

        gbConstraints.gridy = 4
        gbConstraints.fill = GridBagConstraints.NONE
        gbConstraints.insets = JBUI.insetsTop(8)
        val parametersLabel = JLabel("Parameters:")
        parametersLabel.labelFor = parametersTable
        parametersLabel.displayedMnemonic = KeyEvent.VK_P
        parametersLabel.font = JBUI.Fonts.label().asBold()
        add(parametersLabel, gbConstraints)
        // Clears the top inset that was set only for the label above.
        gbConstraints.insets = JBUI.insetsRight(0)

        gbConstraints.gridy = 5
        gbConstraints.gridwidth = 1
        gbConstraints.gridheight = 4
        gbConstraints.weightx = 1.0
        gbConstraints.weighty = 1.0
        gbConstraints.fill = GridBagConstraints.BOTH
        // A tiny preferred size lets the grid weights, rather than the table's own preferred size,
        // decide how much space the scroll pane gets.
        val scrollPane = JBScrollPane(parametersTable)
        scrollPane.preferredSize = JBUI.size(10, 10)
        add(scrollPane, gbConstraints)
        gbConstraints.weighty = 0.0
        gbConstraints.weightx = 0.0
        gbConstraints.gridheight = 1
        gbConstraints.fill = GridBagConstraints.NONE

        // The side buttons go in column 1, to the right of the table.
        gbConstraints.gridx = 1
        var buttonList = ArrayList<ActionButton>()

        // Space toggles the "include" flag of all selected rows
        parametersTable.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent?) {
                if (e == null) return
                if (e.keyCode == KeyEvent.VK_SPACE) {
                    // The event is consumed so no other handler also acts on the Space key.
                    e.consume()
                    // Each selected editable row is flipped on its own and repainted with
                    // fireTableCellUpdated, so rows with mixed states each invert.
                    for (row in parametersTable.selectedRows) {
                        if (!tableModel.isCellEditable(row, 0)) continue
                        val newState = !(tableModel.getValueAt(row, 0) as Boolean)
                        tableModel.setValueAt(newState, row, 0)
                        tableModel.fireTableCellUpdated(row, 0)
                    }
                }
            }
        })

        // Runs each side action's update with a synthetic toolbar event and an empty data context,
        // so the buttons' enabled state follows the current selection.
        fun updateButtons() {
            for (button in buttonList) {
                val e = AnActionEvent(null, DataContext.EMPTY_CONTEXT, "toolbar", button.action.templatePresentation, ActionManager.getInstance(), 0)
                ActionUtil.performDumbAwareUpdate(button.action, e, false)
            }
        }

        // Both selection changes and table data changes can change which move is possible, so both
        // recompute the buttons.
        parametersTable.selectionModel.addListSelectionListener { updateButtons() }
        tableModel.addTableModelListener { updateButtons() }

        val sideInfos = arrayOf(
            SideIconInfo("Move Up", AllIcons.Actions.MoveUp, KeyEvent.VK_UP,
                { tableModel.moveRow(parametersTable.selectedRow, true) },
                { parametersTable.selectedRowCount == 1 && parametersTable.selectedRow > 0 }),
            SideIconInfo("Move Down", AllIcons.Actions.MoveDown, KeyEvent.VK_DOWN,
                { tableModel.moveRow(parametersTable.selectedRow, false) },
                { parametersTable.selectedRowCount == 1 && parametersTable.selectedRow < tableModel.rowCount - 1 })
        )

        for (sideInfo in sideInfos) {
            val actionObject = object : AnAction(sideInfo.text, "", sideInfo.icon) {
                override fun actionPerformed(e: AnActionEvent) {
                    sideInfo.action()
                }

                override fun update(e: AnActionEvent) {
                    e.presentation.isEnabled = sideInfo.isEnabled()
                }
            }
            val actionButton =
                ActionButton(actionObject, actionObject.templatePresentation, "toolbar", JBUI.size(24))
            add(actionButton, gbConstraints)
            buttonList.add(actionButton)
            // Each button takes the next row, so Move Up lands in row 5 and Move Down in row 6.
            gbConstraints.gridy++
        }

        gbConstraints.gridx = 2
        gbConstraints.gridwidth = 2
        gbConstraints.gridy = 5
        val makeStaticBox = JCheckBox("Make static")
        makeStaticBox.mnemonic = KeyEvent.VK_S
        makeStaticBox.isEnabled = model.canMakeStatic
        // The first lambda shows model values in the checkbox; the second registers a listener
        // that sends user clicks back to the model.
        model.makeStatic.bind(lifetime,
            { makeStaticBox.isSelected = it },
            { handler -> makeStaticBox.addActionListener { handler(makeStaticBox.isSelected) } })
        updateAccessibility(makeStaticBox)
        add(makeStaticBox, gbConstraints)

        gbConstraints.gridy = 6
        val makeVirtualBox = JCheckBox("Make virtual")
        makeVirtualBox.mnemonic = KeyEvent.VK_V
        // Unlike the static box, whether the virtual box can be used is tracked live, and this
        // runs before updateAccessibility reads isEnabled.
        model.canMakeVirtual.advise(lifetime) { makeVirtualBox.isEnabled = it }
        model.makeVirtual.bind(lifetime,
            { makeVirtualBox.isSelected = it },
            { handler -> makeVirtualBox.addActionListener { handler(makeVirtualBox.isSelected) } })
        updateAccessibility(makeVirtualBox)
        add(makeVirtualBox, gbConstraints)

        // Starts empty; items are filled in by the enablePrivate subscription below.
        val accessRightsComboBox = JComboBox(arrayOf<String>())
        gbConstraints.gridy = 7
        gbConstraints.gridwidth = 1
        gbConstraints.anchor = GridBagConstraints.EAST
        val accessRightsLabel = JLabel("Access rights: ")
        accessRightsLabel.labelFor = accessRightsComboBox
        accessRightsLabel.displayedMnemonic = KeyEvent.VK_A
        add(accessRightsLabel, gbConstraints)
        gbConstraints.gridx = 3
        gbConstraints.fill = GridBagConstraints.HORIZONTAL
        // Set while the combo box is refilled, so its own change events are not sent back to the model
        val selfUpdateInProgress = Ref.BooleanRef()
        selfUpdateInProgress.element = false
        accessRightsComboBox.addActionListener {
            if (!selfUpdateInProgress.element) {
                model.accessRightsIndex.set(accessRightsComboBox.selectedIndex)
            }
        }
        accessRightsComboBox.isEnabled = model.canChangeAccessRights
        // Each enablePrivate change rebuilds the items from possibleAccessRights and selects the
        // model's current index. Removing and adding items makes the combo box fire its own action
        // events, which the flag keeps from being written back into accessRightsIndex.
        model.enablePrivate.advise(lifetime) {
            selfUpdateInProgress.element = true
            accessRightsComboBox.removeAllItems()
            for (accessRight in model.possibleAccessRights) {
                accessRightsComboBox.addItem(accessRight)
            }
            accessRightsComboBox.selectedIndex = model.accessRightsIndex.valueOrThrow
            selfUpdateInProgress.element = false
        }
        updateAccessibility(accessRightsComboBox)
        add(accessRightsComboBox, gbConstraints)

        gbConstraints.gridy = 9
        gbConstraints.gridx = 0
        gbConstraints.gridwidth = 4
        gbConstraints.gridheight = 1
        gbConstraints.fill = GridBagConstraints.NONE
        gbConstraints.anchor = GridBagConstraints.WEST
        gbConstraints.insets = JBUI.insetsTop(8)
        val previewLabel = JLabel("Preview:")
        previewLabel.font = JBUI.Fonts.label().asBold()
        add(previewLabel, gbConstraints)
        gbConstraints.insets = JBUI.insetsTop(0)

        gbConstraints.gridy = 10
        gbConstraints.weightx = 1.0
        gbConstraints.weighty = 1.0
        gbConstraints.fill = GridBagConstraints.BOTH
        // Shows the model's preview text as a C# method signature, replaced on every previewText
        // change.
        val preview = MethodSignatureComponent("", project, CSharpFileType)
        preview.minimumSize = JBUI.size(350, 100)
        model.previewText.advise(lifetime) { preview.setSignature(it) }
        // As with the table, a tiny preferred size leaves the grid weights to decide how large the
        // preview grows.
        preview.preferredSize = JBUI.size(10, 10)
        add(preview, gbConstraints)

        this.minimumSize = JBUI.size(500, 400)
    }
}
