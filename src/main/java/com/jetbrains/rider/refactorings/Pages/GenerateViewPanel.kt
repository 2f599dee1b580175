/*
 * Builds the body of a generate dialog: a title and description, a checkbox tree of elements, a
 * hideable documentation pane, a column of toolbar buttons and one editor per option. Data flows
 * both ways between reactive model properties and Swing components: checking a node writes the
 * element's `enabled` property, and changes to `enabled` update the node's check mark. Changes to
 * the sort or group toggles, and to any element's `indexInList`, rebuild the whole tree model
 * through `buildTreeModel`. Each rebuild starts a new sequential lifetime, so subscriptions made
 * for the nodes being discarded end. The move buttons only fire model signals and rely on
 * `indexInList` changing to reorder the tree.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckboxTreeAdapter
import com.intellij.ui.CheckboxTreeBase
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.EditorTextField
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.SplitterWithSecondHideable
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.speedSearch.SpeedSearchUtil
import com.intellij.util.containers.Convertor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.refactorings.GenerateWindowBoolOptionModel
import com.jetbrains.rider.model.refactorings.GenerateWindowComboOptionModel
import com.jetbrains.rider.model.refactorings.GenerateWindowElementModel
import com.jetbrains.rider.model.refactorings.GenerateWindowGroupingObjectModel
import com.jetbrains.rider.model.refactorings.GenerateWindowModel
import com.jetbrains.rider.model.refactorings.GenerateWindowTextOptionModel
import com.jetbrains.rider.ui.dotnetUIStringToIdea
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import kotlin.jvm.internal.Ref

/**
 * Lays out every part on one `GridBagLayout`: the header sits in rows 0–1, the tree in rows 2–8 of
 * columns 0–1, buttons in column 2 from row 2 down, and options from row 9 on. Subscriptions are
 * tied to `lifetime`.
 */
class GenerateViewPanel(model: GenerateWindowModel, lifetime: Lifetime, project: Project, dialog: DialogWrapper) : JPanel(GridBagLayout()) {
    /**
     * Each `buildTreeModel` call takes `next()` from this, ending the lifetime of the previous
     * tree so its `enabled` subscriptions stop updating nodes that are no longer shown.
     */
    private val mySequentialLifetimes = SequentialLifetimes(lifetime)

    /**
     * Holds the checkbox tree; it is assigned only at the very end of `init`.
     */
    val treeComponent: JComponent

    init {
        var constraints = GridBagConstraints()

        // Header of the dialog
        constraints.gridx = 0
        constraints.gridy = 0
        constraints.gridwidth = 1
        constraints.gridheight = 2
        constraints.anchor = GridBagConstraints.NORTHWEST

        // The header spans three columns so it covers both tree columns and the button column.
        constraints.gridwidth = 3
        constraints.gridheight = 1
        val titleLabel = JLabel(model.title)
        titleLabel.font = JBUI.Fonts.label().asBold()
        add(titleLabel, constraints)

        constraints.gridy = 1
        add(JLabel(model.description), constraints)

        // List of elements
        constraints.gridx = 0
        constraints.gridy = 2
        // The tree spans seven rows, leaving room for buttons to stack beside it, and takes all
        // extra width and height through its weights.
        constraints.gridheight = 7
        constraints.gridwidth = 2
        constraints.weightx = 1.0
        constraints.weighty = 1.0
        constraints.fill = GridBagConstraints.BOTH

        val sortingEnabledProperty = Property(false)
        // Grouping starts on when the model forces it; sorting always starts off.
        val groupingEnabledProperty = Property(model.forceGrouping)

        // The cell renderer needs `IconHost` to convert model icons, so panel construction fails
        // outright if the component is missing.
        val iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        // The initial root is only a placeholder; the tree gets its real content when the
        // subscriptions below assign models built by `buildTreeModel`.
        val tree = CheckboxTreeBase(MyCellRenderer(iconHost), CheckedTreeNode(0))
        tree.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                // Enter confirms the dialog
                if (e.keyCode == KeyEvent.VK_ENTER) {
                    // The event is consumed so the tree's own key handling does not also act on
                    // Enter.
                    e.consume()
                    dialog.clickDefaultButton()
                }
            }
        })

        // Speed search matches the same text the renderer shows; any other node, such as the root,
        // yields an empty string and never matches.
        TreeSpeedSearch(tree, Convertor<TreePath, String> { path ->
            when (val userObject = (path.lastPathComponent as? DefaultMutableTreeNode)?.userObject) {
                is GenerateWindowElementModel -> userObject.text
                is GenerateWindowGroupingObjectModel -> userObject.text
                else -> ""
            }
        })

        // Panel to display documentation
        val documentationComponent = JEditorPane()
        documentationComponent.contentType = "text/html"
        documentationComponent.isEditable = false
        documentationComponent.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
        documentationComponent.minimumSize = JBUI.size(10, 100)

        // Wrap the documentation pane in a border layout panel
        val borderLayoutPanel = BorderLayoutPanel()
        borderLayoutPanel.addToCenter(documentationComponent)

        // Save the current selection so we can restore it after refreshing the element list
        val suppressSelectionUpdate = Ref.BooleanRef()
        suppressSelectionUpdate.element = false
        val lastSelectedItem = Ref.ObjectRef<GenerateWindowElementModel?>()
        lastSelectedItem.element = null

        // Set up listeners. If either the sorting or grouping change, we will re-add all elements to the model with the
        // new sorting/grouping order. If the position of any element in the list changes, the list is rebuilt as well
        // and the last selected element is selected again
        val refreshElementList = {
            tree.model = buildTreeModel(tree, model, sortingEnabledProperty.value, groupingEnabledProperty.value)
        }

        // Both toggles rebuild without suppressing the selection listener, so the remembered
        // selection is cleared as the model is replaced.
        sortingEnabledProperty.advise(lifetime) { refreshElementList() }
        groupingEnabledProperty.advise(lifetime) { refreshElementList() }

        for (elementModel in model.elements) {
            // Every element subscribes on its own, so a single move that changes two indexes
            // causes two full rebuilds.
            elementModel.indexInList.advise(lifetime) { _ ->
                val newTreeModel = buildTreeModel(tree, model, sortingEnabledProperty.value, groupingEnabledProperty.value)

                // Replacing the model clears the tree selection; with suppression on, the
                // selection listener ignores that change and `lastSelectedItem` survives so it can
                // be re-selected below.
                suppressSelectionUpdate.element = true
                tree.model = newTreeModel
                suppressSelectionUpdate.element = false

                if (model.allowMoving) {
                    // Moving acts on one selected node, so multi-selection is turned off whenever
                    // moving is allowed.
                    tree.selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
                }

                // Only the root's direct children are searched, and child index `i` is used as row
                // `i`; these match in the flat list, where each child is exactly one row.
                for (i in 0..newTreeModel.getChildCount(newTreeModel.root) - 1) {
                    val child = newTreeModel.getChild(newTreeModel.root, i) as CheckedTreeNode
                    // The match is by reference, so only the same element object is re-selected.
                    if (child.userObject === lastSelectedItem.element) {
                        tree.addSelectionRow(i)
                        break
                    }
                }
            }
        }

        tree.addCheckboxTreeListener(object : CheckboxTreeAdapter() {
            override fun nodeStateChanged(node: CheckedTreeNode) {
                // Group and root nodes carry no element model and are ignored.
                val elementModel = node.userObject as? GenerateWindowElementModel ?: return
                elementModel.enabled.set(node.isChecked)
            }
        })

        val scrollPane = JBScrollPane(tree)
        scrollPane.preferredSize = JBUI.size(250, 350)

        // The first argument makes the split vertical, with the tree on top. The documentation
        // panel is the hideable second part, and the on/off callbacks do nothing.
        val splitPane = object : SplitterWithSecondHideable(true, "Description", scrollPane,
            object : SplitterWithSecondHideable.OnOffListener<Int> {
                override fun on(hideableHeight: Int) {}

                override fun off(hideableHeight: Int) {}
            }) {
            override fun createDetails(): JComponent = borderLayoutPanel

            override fun getSplitterInitialProportion(): Float = 0.5f
        }
        add(splitPane.component, constraints)

        // Button bar
        constraints.gridwidth = 1
        constraints.gridheight = 1
        constraints.weightx = 0.0
        constraints.weighty = 0.0
        constraints.fill = GridBagConstraints.NONE

        constraints.gridx = 2

        // Disabled features yield `null` and are skipped below, so the remaining buttons stack
        // without gaps.
        val actions = listOf(
            MySelectAllAction(false, model),
            MySelectAllAction(true, model),
            if (model.allowSorting) MySortingAction(sortingEnabledProperty) else null,
            if (model.allowGrouping) MyGroupingAction(groupingEnabledProperty) else null,
            if (model.allowMoving) MyMoveUpAction(tree) else null,
            if (model.allowMoving) MyMoveDownAction(tree) else null
        )

        for (action in actions) {
            if (action == null) continue

            add(
                ActionButton(
                    action, action.templatePresentation, "toolbar", JBUI.size(24, 24)
                ), constraints
            )
            // Each button takes the next row, so up to six buttons fit beside the tree's seven
            // rows.
            constraints.gridy += 1
        }

        val selectionLifetimes = SequentialLifetimes(lifetime)
        tree.addTreeSelectionListener {
            // Set only while an index-change rebuild swaps the model.
            if (suppressSelectionUpdate.element) return@addTreeSelectionListener

            val selectedNode = tree.selectionPath?.lastPathComponent as? CheckedTreeNode
            // Selecting a group node, or clearing the selection, stores `null`.
            lastSelectedItem.element = selectedNode?.userObject as? GenerateWindowElementModel

            // Terminate whatever was bound to the previous selection
            selectionLifetimes.next()
        }

        // Build options
        constraints.gridy = 9
        constraints.gridx = 0
        for (option in model.options) {
            // Boolean options carry their label on the checkbox itself in column 1; every other
            // option gets a right-aligned label with a trailing colon in column 0.
            if (option !is GenerateWindowBoolOptionModel) {
                constraints.gridx = 0
                constraints.gridwidth = 1
                constraints.anchor = GridBagConstraints.EAST
                constraints.insets = JBUI.insetsRight(4)
                constraints.fill = GridBagConstraints.NONE
                add(JLabel(dotnetUIStringToIdea(option.label) + ":"), constraints)
            }

            constraints.gridx = 1
            constraints.gridwidth = 1
            constraints.anchor = GridBagConstraints.WEST
            constraints.insets = JBUI.insets(0)
            val optionComponent: JComponent
            when (option) {
                is GenerateWindowBoolOptionModel -> {
                    // `valueOrThrow` requires each option value to be already set; an unset value
                    // throws while the panel is being built.
                    val checkBox = JCheckBox(dotnetUIStringToIdea(option.label), option.value.valueOrThrow)
                    constraints.fill = GridBagConstraints.NONE
                    // A change listener fires for any button-model change, such as rollover or
                    // press, so the same value may be written more than once.
                    checkBox.addChangeListener { option.value.set(checkBox.isSelected) }
                    optionComponent = checkBox
                }
                is GenerateWindowTextOptionModel -> {
                    val textField = EditorTextField(option.value.valueOrThrow)
                    constraints.fill = GridBagConstraints.HORIZONTAL
                    textField.addDocumentListener(object : DocumentListener {
                        override fun beforeDocumentChange(event: DocumentEvent) {}

                        override fun documentChanged(event: DocumentEvent) {
                            // The model receives the full text after every edit, not only when
                            // focus leaves the field.
                            option.value.set(textField.text)
                        }
                    })
                    optionComponent = textField
                }
                is GenerateWindowComboOptionModel -> {
                    val comboBox = JComboBox<String>(option.options.toTypedArray())
                    // The combo lists `option.options` in the given order and starts at the
                    // model's current value.
                    comboBox.selectedItem = option.value.valueOrThrow
                    constraints.fill = GridBagConstraints.HORIZONTAL
                    comboBox.addActionListener { option.value.set(comboBox.selectedItem as String) }
                    optionComponent = comboBox
                }
                else -> throw IllegalStateException("Unknown option model in GenerateWindowOptionModel")
            }

            add(optionComponent, constraints)
            constraints.gridy += 1
        }

        // Refresh the splitter and focus the tree once the UI is shown
        SwingUtilities.invokeLater {
            splitPane.component.revalidate()
            tree.requestFocusInWindow()
        }

        treeComponent = tree
    }

    /**
     * Builds a new root from scratch on every call rather than editing the existing nodes; `sort`
     * orders elements by text, and `group` nests them under their grouping objects.
     */
    private fun buildTreeModel(tree: CheckboxTreeBase, model: GenerateWindowModel, sort: Boolean, group: Boolean): DefaultTreeModel {
        // Ending the previous lifetime here detaches the old nodes before the new ones subscribe.
        val childLifetime = mySequentialLifetimes.next()

        val root = CheckedTreeNode()
        root.isChecked = false

        if (group) {
            // Make all the group objects; elements refer to them by their original index
            val groupingObjectNodes = model.groupingObjects.map { CheckedTreeNode(it) }.onEach { it.isChecked = false }
            // This order only affects the final loop, which places groups that no element reached.
            val sortedGroupingObjectNodes =
                if (sort) groupingObjectNodes.sortedBy { (it.userObject as GenerateWindowGroupingObjectModel).text }
                else groupingObjectNodes

            val elements = when {
                sort -> model.elements.sortedBy { it.text }
                else -> model.elements
            }
            for (element in elements) {
                val node = makeCheckboxNode(tree, element, childLifetime)

                var treeNode = root
                // `element.groupingObjects` is a path of indexes from the outside in. Example:
                // groups [A, B]; element x has path [1] and y has [1, 0]. x attaches B under root
                // and goes under B; y finds B already placed, attaches A under B, and goes under
                // A. The result is root→B→{x, A→{y}}. A later path [0] would then land under A,
                // still nested inside B.
                for (groupNo in element.groupingObjects) {
                    val groupNode = groupingObjectNodes[groupNo.toInt()]
                    if (groupNode.parent == null) treeNode.add(groupNode)
                    treeNode = groupNode
                }

                // The last grouping node is the parent node of where the element will go
                treeNode.add(node)
            }

            // Attaches only groups that no element referenced, directly under the root.
            for (node in sortedGroupingObjectNodes) {
                if (node.parent == null) root.add(node)
            }
        } else {
            val nodes = when {
                sort -> model.elements.sortedBy { it.text }
                else -> model.elements.sortedBy { it.indexInList.valueOrThrow }
            }.map { makeCheckboxNode(tree, it, childLifetime) }
            for (node in nodes) {
                root.add(node)
            }
        }

        return DefaultTreeModel(root)
    }

    private fun makeCheckboxNode(
        tree: CheckboxTreeBase,
        model: GenerateWindowElementModel,
        lifetime: Lifetime
    ): CheckedTreeNode {
        val node = CheckedTreeNode(model)

        // The node mirrors `enabled` until the tree is rebuilt; `repaint` is needed because
        // changing `isChecked` alone does not redraw the tree.
        model.enabled.advise(lifetime) { enabled ->
            node.isChecked = enabled
            tree.repaint()
        }
        return node
    }

    private class MySelectAllAction(val doSelect: Boolean, val model: GenerateWindowModel) : AnAction(
        if (doSelect) "Select All" else "Select None",
        null,
        if (doSelect) AllIcons.Actions.Selectall else AllIcons.Actions.Unselectall
    ) {
        /**
         * Writes every element's `enabled` property, including elements in collapsed groups; the
         * check marks follow through the subscriptions made in `makeCheckboxNode`.
         */
        override fun actionPerformed(e: AnActionEvent?) {
            for (element in model.elements) {
                element.enabled.set(doSelect)
            }
        }
    }

    /**
     * Writing the property triggers the panel's subscription, which rebuilds the tree in the new
     * order.
     */
    private class MySortingAction(val property: IProperty<Boolean>) :
        ToggleAction("Sort", null, AllIcons.ObjectBrowser.Sorted) {
        override fun isSelected(e: AnActionEvent?): Boolean {
            return property.value
        }

        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            property.value = state
        }
    }

    private class MyGroupingAction(val property: IProperty<Boolean>) :
        ToggleAction("Group", null, AllIcons.Actions.GroupByClass) {
        override fun isSelected(e: AnActionEvent?): Boolean {
            return property.value
        }

        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            property.value = state
        }
    }

    private class MyMoveUpAction(val tree: CheckboxTreeBase) : AnAction("Move Up", null, AllIcons.Actions.MoveUp) {
        override fun actionPerformed(e: AnActionEvent?) {
            val treeNode = tree.selectionPath?.lastPathComponent as? CheckedTreeNode ?: return
            val elementModel = treeNode.userObject as? GenerateWindowElementModel ?: return
            // Only fires the model signal; the tree is reordered when the model changes
            // `indexInList`.
            elementModel.moveUp.fire()
        }

        override fun update(e: AnActionEvent) {
            // Re-evaluated on each action update, so the button tracks the current selection.
            e.presentation.isEnabled = isEnabled
        }

        val isEnabled: Boolean
            get() {
                val treeNode = tree.selectionPath?.lastPathComponent as? CheckedTreeNode ?: return false
                val elementModel = treeNode.userObject as? GenerateWindowElementModel ?: return false
                // Disabled for the first element, or when the selection is not an element.
                return elementModel.indexInList.valueOrThrow > 0
            }
    }

    private class MyMoveDownAction(val tree: CheckboxTreeBase) : AnAction("Move Down", null, AllIcons.Actions.MoveDown) {
        override fun actionPerformed(e: AnActionEvent?) {
            val treeNode = tree.selectionPath?.lastPathComponent as? CheckedTreeNode ?: return
            val elementModel = treeNode.userObject as? GenerateWindowElementModel ?: return
            elementModel.moveDown.fire()
        }

        override fun update(e: AnActionEvent) {
            e.presentation.isEnabled = isEnabled
        }

        val isEnabled: Boolean
            get() {
                val treeNode = tree.selectionPath?.lastPathComponent as? CheckedTreeNode ?: return false
                val elementModel = treeNode.userObject as? GenerateWindowElementModel ?: return false
                val indexInTree = elementModel.indexInList.valueOrThrow
                val model = tree.model
                // Enabled while the element's index is below the last root child index; for
                // example, with five root children, indexes 0–3 enable it.
                return indexInTree < model.getChildCount(model.root) - 1
            }
    }

    private class MyCellRenderer(val iconHost: IconHost) : CheckboxTree.CheckboxTreeCellRenderer() {
        override fun customizeRenderer(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
            // Nodes that are not `DefaultMutableTreeNode` are left unrendered.
            if (value !is DefaultMutableTreeNode) return

            var text = ""
            // Elements and grouping objects render the same way; any other user object keeps an
            // empty text.
            when (val userObject = value.userObject) {
                is GenerateWindowElementModel -> {
                    textRenderer.icon = userObject.icon?.toIdeaIcon(iconHost)
                    text = userObject.text
                }
                is GenerateWindowGroupingObjectModel -> {
                    textRenderer.icon = userObject.icon?.toIdeaIcon(iconHost)
                    text = userObject.text
                }
            }

            if (tree != null) {
                // Draws the text with the fragments matched by speed search highlighted.
                SpeedSearchUtil.appendFragmentsForSpeedSearch(tree, text, SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, tree.foreground), false, textRenderer)
            }
        }
    }
}
