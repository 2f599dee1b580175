/*
 * Shows the inspection-severity settings for one language group as a checkbox tree table, built
 * from page content that a SettingsViewModelHost delivers asynchronously. createComponent requests
 * the page, builds the tree with makeRoot, and wires model listeners that repaint nodes and mark
 * the page modified. Typing in the filter calls rebuildTree, which replaces the root and carries
 * over expansion and selection as path strings from getNodePathString. On disposal those strings
 * go into companion fields, so the next instance can restore them after building its tree.
 */
package com.jetbrains.rider.settings.inspections

import com.intellij.ide.ui.search.SearchUtil
import com.intellij.openapi.options.BaseConfigurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Weighted
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profile.codeInspection.ui.ToolDescriptors
import com.intellij.ui.CheckboxTreeBase.NodeState
import com.intellij.ui.CheckboxTreeTable
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.FilterComponent
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.CompoundInspectionModel
import com.jetbrains.rider.model.InspectionLanguageGroupModel
import com.jetbrains.rider.model.InspectionModelBase
import com.jetbrains.rider.model.InspectionSeverityGroupModel
import com.jetbrains.rider.model.InspectionSeverityPageContent
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.BorderLayout
import java.awt.Rectangle
import java.util.Locale

import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeNode
import javax.swing.tree.TreePath

import kotlin.sequences.iterator as buildIterator

/**
 * languageGroup picks which InspectionLanguageGroupModel from the page content is shown, and also
 * serves as the display name and the id suffix.
 */
open class RiderInspectionsConfigurable(val languageGroup: String) :
        BaseConfigurable(),
        IRiderViewModelConfigurable,
        SearchableConfigurable,
        Weighted {

    /**
     * Null until the requested page arrives in createComponent; every method that uses it returns
     * early while it is null.
     */
    private var myTree: CheckboxTreeTable? = null
    private var myPageContent: InspectionSeverityPageContent? = null

    private val pageId: String = "InspectionSeverity"

    /**
     * Expansion and selection are kept as path strings, not TreePaths, because each rebuild or new
     * instance creates fresh node objects.
     */
    companion object {
        // Shared by all instances
        private var globalSavedTreeState : Set<String> = emptySet()
        private var globalSavedTreeSelection : String? = null
        private var globalSavedTreeLanguageGroup : String? = null
    }

    private val myDisposable = Disposer.newDisposable()

    private var myInitialSearchString: String = ""
    private var mySearchComponent: FilterComponent? = null

    override val reSharperPagesId: Iterable<String> get() = arrayOf(pageId).asIterable()

    /**
     * Saves state after disposing myDisposable; this still works because myTree keeps the tree
     * reachable.
     */
    override fun disposeUIResources() {
        if (!Disposer.isDisposed(myDisposable))
            Disposer.dispose(myDisposable)

        globalSavedTreeState = saveExpansionState()
        globalSavedTreeSelection = saveSelectionState()
        globalSavedTreeLanguageGroup = languageGroup
    }

    /**
     * Gives an empty set when there is no tree yet or nothing under the root is expanded.
     */
    fun saveExpansionState(): Set<String> {
        val tree = myTree ?: return emptySet()
        val model = tree.tree.model
        val expandedDescendants = tree.tree.getExpandedDescendants(TreePath(model.root))
                ?: return emptySet()
        return expandedDescendants.asSequence()
                .map { getNodePathString(it.lastPathComponent as CheckedTreeNode) }
                .toSet()
    }

    /**
     * Only the first selected row is kept, so a multi-row selection comes back as a single row.
     */
    fun saveSelectionState() : String? {
        val tree = myTree ?: return null
        val selection = tree.selection
        val first = selection.firstOrNull()
        return if (first != null)
            getNodePathString(first as CheckedTreeNode)
        else
            null
    }

    /**
     * joinToString uses ", " as the separator, and the root's page content gives an empty text. So
     * root, group "Redundancies", inspection "Unused variable" becomes ", Redundancies, Unused
     * variable". Nodes with the same text along the same path give equal strings.
     */
    private fun getNodePathString(node : CheckedTreeNode) = node.userObjectPath.joinToString ( transform = { getNodeText(it) })

    /**
     * Walks every node and expands the ones whose path string was saved; strings with no matching
     * node are ignored.
     */
    fun restoreExpansionState(saved: Set<String>) {
        val tree = myTree ?: return
        val root = ((tree.tableModel as DefaultTreeModel).root) as CheckedTreeNode

        for (node in root.depthFirstEnumeration().asSequence())
            if (saved.contains(getNodePathString((node as CheckedTreeNode))))
                tree.tree.expandPath(TreePath(node.path))

    }

    /**
     * Builds a rectangle that starts half a view above the selected cell, so the cell lands near
     * the middle. With the cell at y 1000 and a view 400 high, the rectangle covers 800 to 1200.
     */
    fun scrollTreeToSelection() {
        val tree = myTree ?: return
        val cellRect = tree.getCellRect(tree.selectedRow,0,true)
        val visibleRect = tree.visibleRect
        val scrollRect = Rectangle(cellRect.x, cellRect.y  - visibleRect.height / 2, cellRect.width, visibleRect.height)
        tree.scrollRectToVisible(scrollRect)
    }

    /**
     * Selects the first node in depth-first order whose path string matches, then scrolls to it
     * and stops.
     */
    fun restoreSelectionState(state : String?) {
        val tree = myTree ?: return
        if (state == null)
            return

        val root = ((tree.tableModel as DefaultTreeModel).root) as CheckedTreeNode

        for (node in root.depthFirstEnumeration().asSequence())
            if (state == getNodePathString((node as CheckedTreeNode))) {
                tree.addSelectedPath(TreePath(node.path))
                scrollTreeToSelection()
                return
            }
    }

    /**
     * State is read before setRoot, because the old nodes are gone afterwards. Expansion is
     * restored first and filter matches are expanded next, so selection and scrolling use the
     * final row layout.
     */
    fun rebuildTree(pageContent: InspectionSeverityPageContent, settingsHost: SettingsViewModelHost) {
        val tree = myTree ?: return
        val allSavedExpansionState = saveExpansionState()
        val savedSelectionState = saveSelectionState()
        val filter = mySearchComponent?.filter
        // Uses the dialog lifetime, so the isEnabled subscriptions made for the new nodes last
        // until the dialog closes.
        val root = makeRoot(pageContent, settingsHost.currentDialogLifetime, filter)
        (tree.tableModel as DefaultTreeModel).setRoot(root)
        addListeners(root, settingsHost.currentDialogLifetime) { node ->
            fireNodeChanged(node)
            setModified(true)
        }

        restoreExpansionState(allSavedExpansionState)
        if (filter != null && !filter.isEmpty()) {
            expandFilteredNodes(root)
        }
        restoreSelectionState(savedSelectionState)
    }

    /**
     * Only a ListTreeTableModelOnColumns is notified; with any other table model the call does
     * nothing.
     */
    fun fireNodeChanged(node: TreeNode) {
        val tm = myTree?.tableModel
        if (tm is ListTreeTableModelOnColumns)
            tm.nodeChanged(node)
    }

    /**
     * Recursively subscribes every node under root. Inspections repaint on canResetSeverity and
     * severity changes, groups only on canResetSeverity, and other user objects only pass the walk
     * on to their children.
     */
    private fun addListeners(root: CheckedTreeNode, lifetime: Lifetime, updateFirePanelChanged : (CheckedTreeNode) -> Unit) {
        val userObject = root.userObject

        when (userObject) {
            is InspectionModelBase -> {
                userObject.canResetSeverity.advise(lifetime, {
                    // Do not mutate any models here
                    updateFirePanelChanged(root)
                })

                userObject.severity.value.advise(lifetime, {
                    // Do not mutate any models here
                    updateFirePanelChanged(root)
                })
            }

            is InspectionSeverityGroupModel -> {
                userObject.canResetSeverity.advise(lifetime, {
                    // Do not mutate any models here
                    updateFirePanelChanged(root)
                })
            }
        }

        for (node in root.children().asSequence()) {
            addListeners(node as CheckedTreeNode, lifetime, updateFirePanelChanged)
        }
    }

    /**
     * Returns the outer panel at once, with the inner panel showing a loading state. If there is
     * no current host, nothing is requested and the panel stays loading.
     */
    override fun createComponent(): JComponent? {

        val outerPanel = JPanel(BorderLayout())
        val innerPanel = JBLoadingPanel(BorderLayout(), myDisposable)
        innerPanel.startLoading()

        outerPanel.minimumSize = JBUI.size(400, 200)
        outerPanel.preferredSize = JBUI.size(800, 600)

        outerPanel.add(innerPanel, BorderLayout.CENTER)

        val currentSettingsViewModelHost = SettingsViewModelHost.getCurrentInstance() ?: return outerPanel
        // The page arrives in this callback, which builds the tree, filter and toolbar and then
        // stops the loading indicator.
        currentSettingsViewModelHost.requestPage(this.pageId, { page ->
            val pageContent = page as InspectionSeverityPageContent
            myPageContent = pageContent
            val lifetime = currentSettingsViewModelHost.currentDialogLifetime

            // myInitialSearchString may already hold text from enableSearch, so the first tree can
            // be filtered before the filter component exists.
            val root = makeRoot(pageContent, lifetime, myInitialSearchString)
            val tree = CheckboxTreeTable(root, ToolTreeNodeRender(), makeColumnInfo(pageContent))
            myTree = tree

            // Any later change to a watched property repaints that node and marks the page
            // modified.
            addListeners(root, lifetime) { node ->
                fireNodeChanged(node)
                setModified(true)
            }

            val searchComp = object : FilterComponent("INSPECTION_LANGUAGES_FILTER_HISTORY", 5) {
                override fun filter() {
                    rebuildTree(pageContent, currentSettingsViewModelHost)
                }
            }
            mySearchComponent = searchComp
            searchComp.setSelectedItem(myInitialSearchString)

            // Saved state from a previous instance is applied only after the tree is built,
            // because restore needs myTree set.
            if (globalSavedTreeLanguageGroup == languageGroup) {
                restoreExpansionState(globalSavedTreeState)
                restoreSelectionState(globalSavedTreeSelection)
            }

            val scrollPane = ScrollPaneFactory.createScrollPane(tree)

            val filterPanel = JPanel(BorderLayout())

            searchComp.border = BorderFactory.createEmptyBorder(6, 0, 6, 0)
            filterPanel.add(searchComp, BorderLayout.CENTER)

            // The reset is started on the page content's call; the tree picks up the results
            // through the isEnabled and severity subscriptions.
            filterPanel.add(JButton("Restore to default").also { it.addActionListener { pageContent.callRestoreToDefaults.start(Unit) } }, BorderLayout.EAST)

            val toolbar = JPanel(BorderLayout())
            toolbar.border = BorderFactory.createEmptyBorder(8, 0, 8, 4)
            toolbar.add(filterPanel, BorderLayout.CENTER)
            outerPanel.add(toolbar, BorderLayout.SOUTH)

            innerPanel.add(scrollPane, BorderLayout.CENTER)
            innerPanel.stopLoading()
        })

        return outerPanel
    }

    /**
     * Gives FULL or CLEAR for a leaf from its checkbox. For a parent it gives the common state of
     * all children, or PARTIAL as soon as one child is PARTIAL or two differ. Children that are
     * not CheckedTreeNodes count as the parent's own state. For example, children FULL and CLEAR
     * give PARTIAL.
     */
    private fun computeNodeState(node: CheckedTreeNode): NodeState {
        val count = node.childCount
        val ownState = if (node.isChecked) NodeState.FULL else NodeState.CLEAR
        if (count == 0) {
            return ownState
        } else {
            var childrenState: NodeState? = null
            for (i in 0 until count) {
                val child = node.getChildAt(i)
                val state = if (child is CheckedTreeNode) computeNodeState(child) else ownState
                if (state == NodeState.PARTIAL) {
                    return NodeState.PARTIAL
                }
                if (childrenState == null) {
                    childrenState = state
                } else if (childrenState != state) {
                    return NodeState.PARTIAL
                }
            }
            return (childrenState ?: NodeState.CLEAR)
        }
    }

    /**
     * Expects the page content to hold a language group named languageGroup; if none does, the !!
     * throws. With an empty or null filter, every group and inspection is kept.
     */
    private fun makeRoot(pageContent: InspectionSeverityPageContent, lifetime: Lifetime, filter: String?): CheckedTreeNode {
        val lowerCaseFilter = filter?.toLowerCase(Locale.US)

        val root = CheckedTreeNode(pageContent)

        val sKeys = ArrayList<String>()
        val nonKeySubStrings = HashSet<String>()
        if (lowerCaseFilter != null && !lowerCaseFilter.isEmpty()) {
            sKeys.addAll(SearchUtil.findKeys(lowerCaseFilter, nonKeySubStrings))
        }

        // Tells whether a node text matches the filter
        val matches = { word: String -> matchesFilter(lowerCaseFilter, word) }
        // A matching group name keeps all of its inspections. A matching compound inspection keeps
        // all its sub-inspections. Otherwise only matching sub-inspections are kept, and a
        // compound left with none is removed.
        val languageGroupModel = pageContent.languageGroups.firstOrNull { it.language.name == languageGroup }!!
        run {
            // issue type node
            for (group in languageGroupModel.groups) {
                // Group nodes are disabled, so their checkbox cannot be toggled from the tree.
                val groupNode = CheckedTreeNode(group)
                root.add(groupNode)
                groupNode.isEnabled = false
                val groupMatches = matches(getNodeText(group))
                for (inspectionInGroup in group.inspections) {
                    val inspectionNode = CheckedTreeNode(inspectionInGroup)
                    // Checkbox state follows the model's isEnabled for as long as lifetime lives,
                    // including for nodes later dropped by the filter.
                    inspectionInGroup.isEnabled.advise(lifetime, { inspectionEnabled ->
                        inspectionNode.isChecked = inspectionEnabled!!
                    })
                    // With filter "null", group "Code Quality" does not match, but inspection
                    // "Possible null reference" does, so it is kept.
                    val nodeMatches = groupMatches || matches(getNodeText(inspectionInGroup))
                    when (inspectionInGroup) {
                        is CompoundInspectionModel -> {
                            groupNode.add(inspectionNode)
                            for (subInspectionInGroup in inspectionInGroup.subElements) {
                                val subInspectionNode = CheckedTreeNode(subInspectionInGroup)
                                subInspectionInGroup.isEnabled.advise(lifetime, { subelementEnabled ->
                                    subInspectionNode.isChecked = subelementEnabled!!
                                })
                                if (nodeMatches || matches(getNodeText(subInspectionInGroup))) {
                                    inspectionNode.add(subInspectionNode)
                                }
                            }
                            if (inspectionNode.childCount == 0) {
                                groupNode.remove(inspectionNode)
                            }
                        }
                        else -> {
                            if (nodeMatches)
                            {
                                groupNode.add(inspectionNode)
                            }
                        }

                    }
                }
                // Groups left empty by the filter are dropped, so a search only shows branches
                // that contain a match.
                if (groupNode.childCount == 0) {
                    root.remove(groupNode)
                }
            }
        }
        return root
    }

    /**
     * A null or empty filter matches everything; otherwise the match is a case-insensitive
     * substring test.
     */
    private fun matchesFilter(filter: String?, text: String) : Boolean = filter == null || filter.isEmpty() || StringUtil.containsIgnoreCase(text, filter)

    /**
     * Expands the parent of each matching node so that the match is visible. It is only called
     * with a non-empty filter. The root's text is empty and cannot contain such a filter, so the
     * parent cast is never reached for the root.
     */
    fun expandFilteredNodes(node : CheckedTreeNode) {
        val tree = myTree ?: return
        if (matchesFilter(mySearchComponent?.filter, getNodeText(node.userObject)))
            tree.tree.expandPath(TreePath((node.parent as CheckedTreeNode).path))
        for (child in node.children()) {
            expandFilteredNodes(child as CheckedTreeNode)
        }
    }

    /**
     * Unknown user objects, including the root's page content, give an empty string, which still
     * counts in path strings.
     */
    private fun getNodeText(userObject: Any?): String {
        return when (userObject) {
            is InspectionLanguageGroupModel -> userObject.language.name
            is InspectionSeverityGroupModel -> userObject.groupName
            is InspectionModelBase -> userObject.inspectionName
            is String -> userObject
            is ToolDescriptors -> userObject.defaultDescriptor.toolWrapper.displayName
            else -> ""
        }
    }

    /**
     * Gives lazily, for settings search, each group name and each inspection's and
     * sub-inspection's name and localized description. It uses the same language-group lookup as
     * makeRoot.
     */
    override fun getPageKeywords(content: OptionsPageInfo): Iterator<String> {

        val pageContent = content.content as InspectionSeverityPageContent

        val languageGroupModel = pageContent.languageGroups
                .firstOrNull { it.language.name == languageGroup }!!

        return buildIterator {
            for (group in languageGroupModel.groups) {
                yield(group.groupName)
                for (modelBase in group.inspections) {
                    yield(modelBase.inspectionName)
                    yield(modelBase.localizedDescription)
                    if (modelBase is CompoundInspectionModel) {
                        for (subInspectionModel in modelBase.subElements) {
                            yield(subInspectionModel.inspectionName)
                            yield(subInspectionModel.localizedDescription)
                        }
                    }
                }
            }
        }
    }

    override fun apply() {
    }

    override fun reset() {
    }

    override fun isModified(): Boolean = myModified

    /**
     * The returned Runnable stores the option for a tree not yet built, and also applies it to the
     * filter component if one already exists.
     */
    override fun enableSearch(option: String?): Runnable? {

        return if (option == null) {
            null
        } else Runnable { myInitialSearchString = option; mySearchComponent?.setSelectedItem(option) }
    }

    override fun getDisplayName(): String = languageGroup

    override fun getHelpTopic(): String? = "Settings_Inspection_Severity"

    /**
     * For languageGroup "C#" this gives "Inspections-C#", so each language group gets its own id.
     */
    override fun getId(): String = "Inspections-$languageGroup"

    override fun getWeight(): Double = 160.0
}
