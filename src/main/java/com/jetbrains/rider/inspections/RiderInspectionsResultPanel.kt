/*
 * Shows the issues of an inspection results model as a Swing tree, nested by whichever grouping
 * rules are toggled on, with a vertical toolbar of close, pin, expand, collapse and autoscroll
 * actions and a second toolbar of grouping toggles. Issues arrive through a reactive view of
 * `model.issues`. The first issue triggers a full rebuild and later ones are inserted straight
 * into the current tree. Flipping a grouping toggle writes the rule's enabled flag and publishes
 * `RULES_CHANGED`, which this panel also listens to, so the whole tree is rebuilt. Enter, double
 * click, autoscroll and the `NAVIGATABLE_ARRAY` data key all end in `navigateToSelected`, which
 * fires navigation signals back on the model.
 */
package com.jetbrains.rider.inspections

import com.intellij.ide.CommonActionsManager
import com.intellij.ide.DefaultTreeExpander
import com.intellij.ide.OccurenceNavigator
import com.intellij.ide.actions.CloseTabToolbarAction
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.Disposer
import com.intellij.pom.Navigatable
import com.intellij.ui.AutoScrollToSourceHandler
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBScrollPane
import com.intellij.usages.rules.UsageFilteringRuleProvider
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.ReSharperSolutionAnalysisIcons
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.FindUsagesModel
import com.jetbrains.rider.model.RdUsageGroupNavigationData
import com.jetbrains.rider.model.getFindUsagesHost
import com.jetbrains.rider.model.inspections.InspectionResultsModel
import com.jetbrains.rider.model.inspections.IssueGroupingObjectModel
import com.jetbrains.rider.model.inspections.IssueModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.usages.rules
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.valueOrThrow

import icons.RiderIcons

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/**
 * The panel's subscriptions live as long as `lifetime` or the panel's own disposal.
 * `closeActionGetter` is asked again on every toolbar update, so the close button can appear or
 * vanish while the panel is open.
 */
class RiderInspectionsResultPanel(
    private val lifetime: Lifetime,
    private val project: Project,
    val model: InspectionResultsModel,
    private val closeActionGetter: () -> (() -> Unit)?) : SimpleToolWindowPanel(false), Disposable, OccurenceNavigator, DataProvider {

    /**
     * Both checks return false, so the IDE's next/previous occurrence navigation finds nothing to
     * move to in this panel.
     */
    override fun hasNextOccurence(): Boolean = false

    override fun hasPreviousOccurence(): Boolean = false

    override fun goNextOccurence(): OccurenceNavigator.OccurenceInfo {
        TODO("not implemented")
    }

    override fun goPreviousOccurence(): OccurenceNavigator.OccurenceInfo {
        TODO("not implemented")
    }

    override fun getNextOccurenceActionName() = "Next issue"

    override fun getPreviousOccurenceActionName() = "Previous issue"

    /**
     * Its model is replaced on every rebuild, and every node is cast to `IssueGroupNode`, so only
     * that node type may be put into it.
     */
    private val myTree = JTree()
    private val usagesHost = project.solution.getFindUsagesHost()
    /**
     * Construction fails if the project has no `IconHost`, because the icons of rules and issues
     * are converted through it.
     */
    private val iconHost = project.getComponent(IconHost::class.java)
        ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
    /**
     * Built once, so the set of toggles does not follow later rule changes; their order is the
     * nesting order used by `appendUsage`.
     */
    private val myIssueGroupingActions = createIssueGroupingActions()
    private val myAutoscrollHandler = MyAutoScrollProvider()
    /**
     * By default only the root label is treated as expanded, so a fresh tree opens the root and
     * leaves the groups collapsed.
     */
    private val defaultExpandedGroupSet = setOf("Found issues")

    /**
     * Generation number of the latest rebuild, compared by the queued appending passes.
     */
    private var usageAppendingCounter = 0
    private var appendingInProgress = false

    init {
        setContent(JBScrollPane(myTree))
        rebuildTreeModel()
        myTree.cellRenderer = MyCellRenderer()

        val panel = JPanel(BorderLayout())
        panel.add(createActionsToolbar(), BorderLayout.WEST)
        panel.add(createGroupingToolbar(), BorderLayout.EAST)
        setToolbar(panel)

        project.messageBus.connect(this).subscribe(UsageFilteringRuleProvider.RULES_CHANGED, Runnable { rebuildTreeModel() })

        // At size 1 the rebuild swaps the "No issues found" root for "Found issues" and queues the
        // issue; any later issue goes directly into the current tree unless queued appending
        // passes are still running, which pick it up themselves.
        model.issues.view(lifetime) { _, i, item ->
            if (model.issues.size == 1)
                rebuildTreeModel()
            else if (!appendingInProgress)
                appendUsage(i, item)
        }

        myAutoscrollHandler.install(myTree)

        // Ctrl+Enter moves focus to the editor and plain Enter leaves it in the tree; the event is
        // consumed so later handlers treat it as handled.
        myTree.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent?) {
                if (e != null) {
                    if (e.keyCode == KeyEvent.VK_ENTER) {
                        navigateToSelected(e.isControlDown)
                        e.consume()
                    }
                }
            }
        })

        // Only a non-right double click navigates, and it always moves focus to the editor.
        myTree.addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent?) {
                if (e != null) {
                    if (!SwingUtilities.isRightMouseButton(e) && e.clickCount == 2) {
                        navigateToSelected(true)
                        e.consume()
                    }
                }
            }
        })
    }

    /**
     * For each selected toggle in order, the node descends into the issue's group for that rule,
     * creating it if needed; rules the issue has no group for, or whose text is empty, are
     * skipped, so issues can sit at different depths. Example: Severity and IssueType on, groups
     * Warning and Unused, gives root/Warning/Unused/issue.
     */
    fun appendUsage(i: Int, model: IssueModel, expandedGroupSet: Set<Any?> = defaultExpandedGroupSet) {
        var node = myTree.model.root as IssueGroupNode
        for (action in myIssueGroupingActions) {
            if (action.isSelected(null)) {
                val groupingObjectModel = model.groups.firstOrNull { g -> g.groupName == action.groupingRuleName }
                if (groupingObjectModel != null && !groupingObjectModel.text.isEmpty()) {
                    val newNode = node.getSubGroup(groupingObjectModel)
                    // A node can only expand once it has a child; here the subgroup has just been
                    // inserted, and expansion is restricted to nodes whose grouping object was
                    // open before the rebuild.
                    if (node.childCount == 1 && expandedGroupSet.contains(node.userObject))
                        myTree.expandPath(TreePath(node.path))
                    node = newNode
                }
            }
        }

        // The last group has no child yet when its first issue comes, so this check opens it when
        // the second issue arrives.
        if (node.childCount == 1 && expandedGroupSet.contains(node.userObject))
            myTree.expandPath(TreePath(node.path))

        // Counts run up to the root, and each node is repainted, so every label shows its subtree
        // total.
        node.incrementIssueCount()

        val issueNode = IssueGroupNode(model)
        (myTree.model as DefaultTreeModel).insertNodeInto(issueNode, node, node.childCount)
    }

    private fun createActionsToolbar(): JComponent {
        // Toolbars must be built on the event dispatch thread.
        ApplicationManager.getApplication().assertIsDispatchThread()
        val group = DefaultActionGroup()
        val actions = createActions()
        for (action in actions) {
            group.add(action)
        }
        return createToolbar(group)
    }

    private fun createToolbar(group: DefaultActionGroup): JComponent {
        ApplicationManager.getApplication().assertIsDispatchThread()
        val toolbar = ActionManager.getInstance().createActionToolbar("UsageViewToolbar", group, false)
        // Targeting the panel makes the actions read their data context, including `getData`, from
        // it.
        toolbar.targetComponent = this
        return toolbar.component
    }

    private fun createIssueGroupingActions(): Array<RiderIssueGroupingAction> {
        // Only configurable rules are offered, minus the code-structure ones. The three issue
        // rules come first, so they nest outermost.
        val riderGroupingActions = usagesHost.rules.filter { rule ->
            rule.configurable && !arrayOf("Namespace", "Type", "Member", "OccurrenceType").contains(rule.groupingRuleName)
        }
        val list = arrayListOf(
            RiderIssueGroupingAction(usagesHost, "Severity", ReSharperSolutionAnalysisIcons.SolutionAnalysisWarning),
            RiderIssueGroupingAction(usagesHost, "IssueCategory", RiderIcons.Inspections.IssueGroupCategory),
            RiderIssueGroupingAction(usagesHost, "IssueType", RiderIcons.Inspections.IssueGroupType)
        )
        list.addAll(riderGroupingActions.map { rule -> RiderIssueGroupingAction(usagesHost, rule.groupingRuleName, rule.icon?.toIdeaIcon(iconHost)) })

        return list.toTypedArray()
    }

    private fun rebuildTreeModel() {

        // Expanded groups are remembered by grouping object, so after the rebuild a group whose
        // object is equal (by hash equality) is reopened, even though its node is new.
        val expandedGroupSet = HashSet<Any>()
        val treeModel = myTree.model
        val expandedDescendants = myTree.getExpandedDescendants(TreePath(treeModel.root))
        expandedDescendants?.iterator()?.asSequence()?.forEach { path ->
            (path.lastPathComponent as? IssueGroupNode)?.let { expandedGroupSet.add(it.userObject) }
        }


        // The new model throws away all old nodes and their counts; the root label depends on the
        // issue count at this moment.
        val root = IssueGroupNode(if (model.issues.size > 0) "Found issues" else "No issues found")
        myTree.model = DefaultTreeModel(root)

        // Each rebuild takes a new id, and appending passes queued by an earlier rebuild see a
        // different value and stop.
        usageAppendingCounter++
        val curAppendingId = usageAppendingCounter
        appendingInProgress = true

        // Issues are appended one at a time on later event-queue passes; a newer rebuild stops older ones.
        fun appendIssues(startIndex: Int) {
            ApplicationManager.getApplication().invokeLater {
                if (curAppendingId != usageAppendingCounter)
                    return@invokeLater
                // The list is read again on every pass, so the loop ends at its current size.
                val issues = model.issues
                if (startIndex >= issues.size) {
                    appendingInProgress = false
                    return@invokeLater
                }
                appendUsage(startIndex, issues[startIndex], expandedGroupSet)
                appendIssues(startIndex + 1)
            }
        }
        appendIssues(0)
    }

    private fun createGroupingToolbar(): JComponent {
        ApplicationManager.getApplication().assertIsDispatchThread()
        val group = DefaultActionGroup()
        // The same action instances drive `appendUsage`, so the toolbar state and the tree nesting
        // always agree.
        for (action in myIssueGroupingActions)
            group.add(action)
        return createToolbar(group)
    }

    private fun createActions(): Array<AnAction> {
        ApplicationManager.getApplication().assertIsDispatchThread()
        val expandTreeAction = DefaultTreeExpander(myTree)
        val commonActionsManager = CommonActionsManager.getInstance()
        val expandAllAction = commonActionsManager.createExpandAllAction(expandTreeAction, component)
        val collapseAllAction = commonActionsManager.createCollapseAllAction(expandTreeAction, component)
        // The expand/collapse shortcuts registered on the component are removed when the panel is
        // disposed.
        Disposer.register(this, Disposable {
            expandAllAction.unregisterCustomShortcutSet(component)
            collapseAllAction.unregisterCustomShortcutSet(component)
        })
        val pinAction = ActionManager.getInstance().getAction("PinActiveTab")
        val autoscrollAction = myAutoscrollHandler.createToggleAction()
        return arrayOf(CloseAction(), pinAction, expandAllAction, collapseAllAction, autoscrollAction)
    }

    private fun navigateToSelected(focusEditor: Boolean) {
        // Nothing happens with zero or several selected rows.
        val selectedPaths = myTree.selectionPaths ?: return
        if (selectedPaths.size != 1)
            return

        val node = selectedPaths[0].lastPathComponent as IssueGroupNode
        val obj = node.groupingObject

        // An issue row fires `navigateTo` with its own index; a group row fires `navigateToGroup`
        // with the index of the first issue beneath it, the group name and the focus flag.
        if (obj is IssueModel)
            model.navigateTo.fire(obj.index)
        if (obj is IssueGroupingObjectModel) {
            model.navigateToGroup.fire(
                RdUsageGroupNavigationData(
                    getIssueIndex(node),
                    obj.groupName,
                    focusEditor
                )
            )
        }
    }

    /**
     * Follows first children down to an issue leaf. Example: Warning → Unused → issue 7 returns 7.
     * A group only exists on the path to some issue, so it has a child by the time the tree is
     * filled.
     */
    private fun getIssueIndex(node: IssueGroupNode): Int {
        return (node.userObject as? IssueModel)?.index
            ?: getIssueIndex(node.firstChild as IssueGroupNode)
    }

    override fun dispose() {

    }

    /**
     * Each node wraps either a root label string, a group or an issue; sub-groups are found by
     * equality of their grouping object, one map per node.
     */
    private inner class IssueGroupNode(val groupingObject: Any) : DefaultMutableTreeNode(groupingObject) {
        private val subGroupMap = HashMap<Any, IssueGroupNode>()
        var issueCountInSubTree: Int = 0
            private set

        fun incrementIssueCount() {
            issueCountInSubTree++
            val treeModel = myTree.model as DefaultTreeModel
            treeModel.nodeChanged(this)
            val parentNode = parent as? IssueGroupNode ?: return
            parentNode.incrementIssueCount()
        }

        /**
         * Reuses an equal group if one exists, otherwise inserts a new last child through the
         * model so the tree is told about it.
         */
        fun getSubGroup(subGroupingObject: Any): IssueGroupNode {
            val group = subGroupMap[subGroupingObject]
            if (group != null)
                return group

            val subNode = IssueGroupNode(subGroupingObject)

            val treeModel = myTree.model as DefaultTreeModel
            treeModel.insertNodeInto(subNode, this, this.childCount)

            subGroupMap[subGroupingObject] = subNode
            return subNode
        }
    }

    private inner class MyCellRenderer : ColoredTreeCellRenderer() {
        override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
            if (value != null) {
                val issueGroupNode = value as IssueGroupNode

                // The issue type and category groups use the same fixed icons as their toggles,
                // and other groups and issues use the icon from the model. The root falls through
                // to its label string.
                when (val obj = issueGroupNode.groupingObject) {
                    is IssueGroupingObjectModel -> {
                        append(obj.text)

                        when (obj.groupName) {
                            "IssueType" -> icon = RiderIcons.Inspections.IssueGroupType
                            "IssueCategory" -> icon = RiderIcons.Inspections.IssueGroupCategory
                            else -> icon = obj.icon?.toIdeaIcon(iconHost)
                        }
                    }
                    is IssueModel -> {
                        append(obj.text)
                        icon = obj.icon?.toIdeaIcon(iconHost)
                    }
                    else -> {
                        append(obj.toString())
                    }
                }

                // Issue leaves keep a count of 0 and get no suffix; groups read " (1 issue)" or,
                // say, " (3 issues)".
                val issueCount = issueGroupNode.issueCountInSubTree
                if (issueCount > 0) {
                    append(
                        " ($issueCount issue${if (issueCount == 1) "" else "s"})",
                        SimpleTextAttributes.GRAYED_ATTRIBUTES
                    )
                }
            }
        }
    }

    /**
     * The autoscroll state is kept only in memory and starts off; when it is on, a selection
     * navigates without moving focus away from the tree.
     */
    private inner class MyAutoScrollProvider : AutoScrollToSourceHandler() {
        override fun isAutoScrollMode(): Boolean {
            return isAutoscroll
        }

        override fun setAutoScrollMode(state: Boolean) {
            isAutoscroll = state
        }

        var isAutoscroll: Boolean = false

        override fun scrollToSource(tree: Component?) {
            navigateToSelected(false)
        }
    }

    private inner class CloseAction : CloseTabToolbarAction() {
        override fun update(e: AnActionEvent) {
            super.update(e)
            // Hidden whenever the getter returns null.
            e.presentation.isVisible = closeActionGetter() != null
        }

        override fun actionPerformed(e: AnActionEvent) {
            closeActionGetter()?.invoke()
        }
    }

    /**
     * The toggle's state lives in the enabled property of the matching grouping rule in the
     * find-usages model, not in the action. `valueOrThrow` throws if the rules have no value yet,
     * and an unknown rule name reads as unselected.
     */
    private inner class RiderIssueGroupingAction(val findUsagesManager: FindUsagesModel, val groupingRuleName: String, icon: javax.swing.Icon?)
        : ToggleAction("$groupingRuleName", null, icon) {
        override fun isSelected(e: AnActionEvent?): Boolean {
            val property = findEnabledProperty()
            return property?.hasTrueValue == true
        }

        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            // `RULES_CHANGED` is published even when no property matched, and this panel answers
            // it with a full rebuild.
            findEnabledProperty()?.set(state)
            (project.messageBus.syncPublisher(UsageFilteringRuleProvider.RULES_CHANGED) as Runnable).run()
        }

        private fun findEnabledProperty(): IOptProperty<Boolean>? {
            return findUsagesManager.groupingRules.valueOrThrow.items.firstOrNull { rule -> rule.groupingRuleName == groupingRuleName }?.enabled
        }
    }

    override fun getData(dataId: String?): Any? {
        // One navigatable is returned that always claims it can navigate; the actual work, and the
        // check for a single selected row, happen in `navigateToSelected`.
        return if (CommonDataKeys.NAVIGATABLE_ARRAY.`is`(dataId)) {
            arrayOf<Navigatable>(object : Navigatable {
                override fun navigate(requestFocus: Boolean) {
                    navigateToSelected(requestFocus)
                }

                override fun canNavigate(): Boolean = true
                override fun canNavigateToSource(): Boolean = true
            })
        }
        else
            super.getData(dataId)
    }
}
