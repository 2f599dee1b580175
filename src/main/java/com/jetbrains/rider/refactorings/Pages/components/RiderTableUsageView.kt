/*
 * Shows a set of usages as a checkbox tree table grouped by the project's active grouping rules,
 * with a column of grouping-toggle buttons beside it. Each batch added to the usage list's item
 * map is converted into Usage objects and stored in convertedUsages, and the whole tree is then
 * rebuilt from that set; a filtering-rule change on the project message bus also triggers a
 * rebuild. While the tree is built, each node's userObject temporarily holds a map from group to
 * child node; GroupNodeFinisher then swaps those maps for the groups themselves, so the renderer
 * only meets UsageGroup or Usage objects. Checkbox toggles on usage leaves go to registered
 * inclusion listeners, and double-clicks navigate.
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckboxTreeAdapter
import com.intellij.ui.CheckboxTreeTable
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageView
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.rules.UsageFilteringRuleProvider
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdUsageBase
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.usages.RiderRootUsageGroupingRule
import com.jetbrains.rider.usages.RiderUsage
import com.jetbrains.rider.usages.RiderUsageBase
import com.jetbrains.rider.usages.RiderUsageGroupingRuleProvider
import com.jetbrains.rider.usages.createUsage
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IViewableMap

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.tree.TreeNode

/**
 * extraColumns are shown after the tree column in the given order, and lifetime bounds the
 * subscription to usageList.items.
 */
class RiderTableUsageView(val usageList: RdUsageList, val extraColumns: Array<out ColumnInfo<*, *>>, val project: Project, lifetime: Lifetime)
    : JPanel(GridBagLayout()), UsageView {

    /**
     * Returns the live mutable set itself, so callers also see usages converted later.
     */
    override fun getUsages(): Set<Usage> {
        return convertedUsages
    }

    override fun getSelectedUsages(): Set<Usage> {
        throw UnsupportedOperationException("not implemented")
    }

    /**
     * Usages arrive through the list subscription rather than through a search run by this view,
     * so this always reports false.
     */
    override fun isSearchInProgress(): Boolean {
        return false
    }

    override fun getExcludedUsages(): Set<Usage> {
        throw UnsupportedOperationException("not implemented")
    }

    /**
     * Filled only by the usageList subscription and never cleared; every tree rebuild starts from
     * this set, and as a HashSet its iteration order decides the order in which sibling nodes are
     * added.
     */
    private val convertedUsages: MutableSet<com.intellij.usages.Usage> = HashSet()
    private lateinit var usageTree: CheckboxTreeTable
    /**
     * One instance supplies both the toolbar actions and the active rule list used by
     * makeRootNode.
     */
    private val groupingProvider = RiderUsageGroupingRuleProvider()

    init {
        // Construction fails with IllegalStateException when the project has no IconHost
        // component.
        val iconHost = project.getComponent(IconHost::class.java)
                ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
        val textControlHost = TextControlHost.getInstance(project)
        val groupingActions = groupingProvider.createGroupingActions(this)

        // Each event's newValue is a list of RdUsageBase; every item is converted with createUsage
        // and the tree is rebuilt once per batch rather than once per usage. Batches the list
        // already holds are replayed here before the tree exists, which is then built from them.
        usageList.items.advise(lifetime) { event ->
            val addEvent = event as IViewableMap.Event.Add<Int, List<RdUsageBase>>
            for (usageBase in addEvent.newValue)
                convertedUsages.add(usageBase.createUsage(usageList, project, textControlHost, iconHost))
            if (::usageTree.isInitialized) updateTree()
        }
        val buttons = ArrayList<ActionButton>(groupingActions.size)


        for (action in groupingActions) {
            // Each grouping action becomes a 24-pixel (scaled) toolbar button that uses the
            // action's template presentation.
            buttons.add(ActionButton(action, action.templatePresentation, "UsageViewToolbar", JBUI.size(24)))
        }

        // The first column is the tree column with an empty header, and it is built from whatever
        // convertedUsages holds at this point.
        usageTree = CheckboxTreeTable(makeRootNode(), MyRenderer(), arrayOf(TreeColumnInfo(""), *extraColumns))
        // The root is hidden, so the top-level groups appear as the visible roots.
        usageTree.rootVisible = false
        val nodeColumn = usageTree.columnModel.getColumn(0)
        nodeColumn.preferredWidth = JBUI.scale(300)

        usageTree.isCellSelectionEnabled = false

        // Expanding every node keeps all usage leaves visible without any clicks.
        TreeUtil.expandAll(usageTree.tree)

        usageTree.addCheckboxTreeListener(object : CheckboxTreeAdapter() {
            // Only user objects that are Navigatable and report canNavigate are opened;
            // navigate(false) does not request focus.
            override fun mouseDoubleClicked(node: CheckedTreeNode) {
                val userObject = node.userObject
                if (userObject is Navigatable)
                    if (userObject.canNavigate())
                        userObject.navigate(false)
            }

            override fun nodeStateChanged(node: CheckedTreeNode) {
                // Group nodes hold UsageGroup, so only RiderUsage leaves notify listeners, each
                // receiving the usage and its new checked state.
                val userObject = node.userObject as? RiderUsage ?: return
                for (listener in includeListeners)
                    listener(userObject, node.isChecked)
            }
        })


        // connect(this) ties the bus connection to this view as its Disposable parent.
        project.messageBus.connect(this).subscribe(UsageFilteringRuleProvider.RULES_CHANGED, Runnable {
            updateTree()
        })


        // The scroll pane sits in column 0, spans one more row than there are buttons and takes
        // all extra space; the buttons stack in column 1 at natural size, one per row. With 3
        // buttons the tree spans rows 0 to 3 while the buttons fill rows 0, 1 and 2.
        with(GridBagConstraints()) {
            gridx = 0
            gridy = 0
            weightx = 1.0
            weighty = 1.0
            fill = GridBagConstraints.BOTH
            gridheight = buttons.size + 1


            // Inside with, a bare this would mean the GridBagConstraints, so the panel is named
            // explicitly.
            this@RiderTableUsageView.add(JBScrollPane(usageTree), this)

            gridx = 1
            weightx = 0.0
            weighty = 0.0
            fill = GridBagConstraints.NONE
            gridheight = 1
            for (button in buttons) {
                this@RiderTableUsageView.add(button, this)
                gridy++
            }
        }

        minimumSize = JBUI.size(500, 200)
    }

    /**
     * Listeners are held in a set, so adding the same function instance twice registers it only
     * once.
     */
    fun addInclusionListener(listener: (RiderUsageBase, Boolean) -> Unit) {
        includeListeners.add(listener)
    }

    /**
     * Removal matches by function equality, so the caller must pass the same instance it added.
     */
    fun removeInclusionListener(listener: (RiderUsageBase, Boolean) -> Unit) {
        includeListeners.remove(listener)
    }

    private fun updateTree() {
        (usageTree.tree.model.root as CheckedTreeNode).removeAllChildren()
        makeRootNode(usageTree.tree.model.root as CheckedTreeNode)
        (usageTree.tree.model as ListTreeTableModelOnColumns).nodeStructureChanged(usageTree.tree.model.root as TreeNode)
        TreeUtil.expandAll(usageTree.tree)
    }

    /**
     * With no argument a fresh root is created; otherwise the given root is refilled. For each
     * usage the walk starts at the root, and every non-null group returned by each active rule
     * moves it one level down, into an existing child keyed by that group or a newly created one.
     * For example, groups [A.cs] then [X] give root→A.cs→X→usage, and a later usage with [A.cs]
     * then [Y] reuses A.cs and adds Y beside X.
     */
    private fun makeRootNode(root: CheckedTreeNode? = null): CheckedTreeNode {
        val rootNode = root ?: CheckedTreeNode()
        rootNode.userObject = HashMap<UsageGroup, CheckedTreeNode>()
        val activeRules = groupingProvider.getActiveRules(project)
        for (usage in convertedUsages) {
            var parentNode = rootNode
            for (rule in activeRules) {
                // The root grouping rule is skipped, so the hidden root node stands for it.
                if (rule is RiderRootUsageGroupingRule) continue
                val groups = rule.getParentGroupsFor(usage, emptyArray())
                for (group in groups) {
                    if (group == null)
                        continue
                    var node = (parentNode.userObject as HashMap<UsageGroup, CheckedTreeNode>)[group]
                    if (node === null) {
                        node = CheckedTreeNode(HashMap<UsageGroup, CheckedTreeNode>())
                        parentNode.add(node)
                        (parentNode.userObject as HashMap<UsageGroup, CheckedTreeNode>)[group] = node
                    }
                    parentNode = node
                }
            }
            // A usage for which every rule returns no groups lands directly under the root.
            parentNode.add(CheckedTreeNode(usage))
        }
        // Every usage has now been placed, so the temporary maps are turned into group labels. The
        // root has no group of its own, so its userObject becomes null and the renderer draws
        // nothing for it.
        GroupNodeFinisher(rootNode)
        rootNode.userObject = null
        return rootNode
    }

    // Replaces each child node's group map with the group it stands for, recursively.
    private object GroupNodeFinisher : Function1<CheckedTreeNode, Unit> {
        override fun invoke(node: CheckedTreeNode) {
            for ((key, value) in node.userObject as HashMap<UsageGroup, CheckedTreeNode>) {
                // The recursion must run before the assignment, because it reads the child's map,
                // which the assignment replaces; leaves are never visited because they hold
                // usages, not maps.
                GroupNodeFinisher(value)
                value.userObject = key
            }
        }
    }

    private val includeListeners = HashSet<(RiderUsageBase, Boolean) -> Unit>()

    /**
     * Group nodes show their text and an icon that depends on whether they are expanded; usage
     * nodes show each presentation text fragment with its attributes, ignoring the background.
     */
    private inner class MyRenderer : CheckboxTree.CheckboxTreeCellRenderer() {
        override fun customizeRenderer(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
            val node = value as? CheckedTreeNode ?: return
            val data = node.userObject
            if (data is UsageGroup) {
                textRenderer.append(data.getText(this@RiderTableUsageView))
                textRenderer.icon = data.getIcon(expanded)
            } else if (data is Usage) {
                val presentation = data.getPresentation()
                for (fragment in presentation.text) {
                    textRenderer.append(fragment.text, fragment.simpleAttributesIgnoreBackground, true)
                }
                textRenderer.icon = data.presentation.icon
            }
        }
    }

    override fun excludeUsages(usages: Array<out Usage>) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun appendUsage(usage: Usage) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun removeUsage(usage: Usage) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun includeUsages(usages: Array<out Usage>) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun selectUsages(usages: Array<out Usage>) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun addButtonToLowerPane(runnable: Runnable, text: String, mnemonic: Char) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun addButtonToLowerPane(runnable: Runnable, text: String) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun setAdditionalComponent(component: JComponent?) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun addPerformOperationAction(processRunnable: Runnable, commandName: String, cannotMakeString: String, shortDescription: String) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun addPerformOperationAction(processRunnable: Runnable, commandName: String, cannotMakeString: String, shortDescription: String, checkReadOnlyStatus: Boolean) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun getPresentation(): UsageViewPresentation {
        throw UnsupportedOperationException("not implemented")
    }

    override fun getSortedUsages(): MutableList<Usage> {
        throw UnsupportedOperationException("not implemented")
    }

    /**
     * The panel itself is the component that hosts embed.
     */
    override fun getComponent(): JComponent {
        return this
    }

    override fun getUsagesCount(): Int {
        throw UnsupportedOperationException("not implemented")
    }

    override fun removeUsagesBulk(usages: MutableCollection<Usage>) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun dispose() {
        return
    }

    override fun setReRunActivity(runnable: Runnable) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun close() {
        throw UnsupportedOperationException("not implemented")
    }

    override fun addButtonToLowerPane(action: Action) {
        throw UnsupportedOperationException("not implemented")
    }
}
