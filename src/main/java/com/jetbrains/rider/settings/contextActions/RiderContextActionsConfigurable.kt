/*
 * Shows one settings page as a checkbox tree that holds two kinds of entries: context actions from
 * a page model delivered asynchronously, grouped under their language, and IDE intention metadata,
 * nested under their category path. createComponent returns a loading panel at once, and the
 * callback of requestPage fills it with a filter field, the tree and a description panel.
 * Filtering, reset and search all run through rebuildTree. rebuildTree records expansion and
 * selection as path strings from getNodePathString, swaps in a fresh root from makeRoot and
 * restores both. isModified and apply compare only intention nodes' check marks with
 * IntentionManagerSettings.
 */
package com.jetbrains.rider.settings.contextActions

import com.intellij.codeInsight.hint.HintUtil
import com.intellij.codeInsight.intention.impl.config.IntentionActionMetaData
import com.intellij.codeInsight.intention.impl.config.IntentionDescriptionPanel
import com.intellij.codeInsight.intention.impl.config.IntentionManagerSettings
import com.intellij.codeInsight.intention.impl.config.IntentionsConfigurable
import com.intellij.openapi.options.BaseConfigurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckboxTreeAdapter
import com.intellij.ui.CheckedTreeNode
import com.intellij.ui.FilterComponent
import com.intellij.ui.HintHint
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.Alarm
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.model.ContextActionModel
import com.jetbrains.rider.model.ContextActionsPageContent
import com.jetbrains.rider.settings.IRiderViewModelConfigurable
import com.jetbrains.rider.settings.RiderSettingsDialog
import com.jetbrains.rider.settings.SettingsViewModelHost
import com.jetbrains.rider.settings.inspections.appendWithFilter
import com.jetbrains.rider.util.reactive.hasTrueValue

import java.awt.BorderLayout
import java.awt.Point

import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

class RiderContextActionsConfigurable : BaseConfigurable(), SearchableConfigurable, IRiderViewModelConfigurable, IntentionsConfigurable {
    override val containsIdeaSettings: Boolean = true

    /**
     * Shows a context action's description as HTML in a read-only scrolling pane, and opens
     * clicked links in the browser.
     */
    class RiderContextActionDescriptionPanel : JPanel(BorderLayout()) {
        private val myDescriptionText: JEditorPane

        fun setContextAction(action: ContextActionModel) {
            // Text that already starts with "<html>" is shown unchanged. Plain text is first
            // formatted by HintUtil with the label font so the HTML pane renders it.
            myDescriptionText.text = if (action.description.startsWith("<html>")) action.description else prepareHintText(action.description)
        }

        private fun prepareHintText(text: String): String {
            // The hint is anchored at the pane's origin. It only supplies the font and component
            // that HintUtil needs for formatting.
            val hint = HintHint(myDescriptionText, Point(0, 0))
            hint.font = UIUtil.getLabelFont()
            return HintUtil.prepareHintText(text, hint)
        }

        init {
            myDescriptionText = JEditorPane()
            myDescriptionText.contentType = "text/html"
            myDescriptionText.isEditable = false
            myDescriptionText.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
            add(JBScrollPane(myDescriptionText), BorderLayout.CENTER)
            border = IdeBorderFactory.createTitledBorder("Description", false)
            // A fixed, scaled 10x10 preferred size keeps this south panel from sizing itself to a
            // long description.
            preferredSize = JBUI.size(10, 10)
        }
    }

    /**
     * Owns the JBLoadingPanel. The guard lets disposeLoadingDisposable run more than once without
     * disposing twice.
     */
    private val loadingDisposable = Disposer.newDisposable()
    private fun disposeLoadingDisposable() {
        if (!Disposer.isDisposed(loadingDisposable)) {
            Disposer.dispose(loadingDisposable);
        }
    }

    var myFilterComponent: FilterComponent? = null
    private var myTree : CheckboxTree? = null
    /**
     * Overrides that makeRoot checks before IntentionManagerSettings when it sets an intention
     * node's check mark. The map is replaced on each page load and cleared by reset.
     */
    private var myModifiedIntentions = HashMap<IntentionActionMetaData, Boolean>()
    private var myPageModel: ContextActionsPageContent? = null
    /**
     * Schedules the delayed rebuildTree retries from makeRoot. Disposing it in disposeUIResources
     * drops any retry still pending.
     */
    private val myAlarm = Alarm()

    /**
     * Keeps up to 10 past filter strings under the given history key, and rebuilds the tree
     * whenever the filter text changes.
     */
    inner class MyFilterComponent : FilterComponent("INTENTION_FILTER_HISTORY", 10) {
        override fun filter() {
          rebuildTree()
        }
    }

    val myIntentionDescriptionPanel = IntentionDescriptionPanel()
    /**
     * The single page id that createComponent passes to requestPage.
     */
    override val reSharperPagesId: Iterable<String> get() {
        return arrayOf(pageId).asIterable()
    }
    /**
     * Disposing the alarm here stops any queued rebuild from touching the tree after the page is
     * closed.
     */
    override fun disposeUIResources() {
        disposeLoadingDisposable()
        myIntentionDescriptionPanel.dispose()
        Disposer.dispose(myAlarm)
    }

    override fun getId(): String {
        return "preferences.intentionPowerPack"
    }

    private val pageId = "RiderContextActions"
    /**
     * Records expanded nodes as path strings rather than TreePaths, because makeRoot creates new
     * node objects and old paths would not resolve in the new tree. Returns an empty set before
     * the tree exists.
     */
    fun saveExpansionState(): Set<String> {
        val tree = myTree ?: return emptySet()
        val model = tree.model
        val result = mutableSetOf<String>()
        tree.getExpandedDescendants(TreePath(model.root))?.iterator()?.forEach {
            path ->
            result.add(getNodePathString(path.lastPathComponent as CheckedTreeNode))
        }
        return result
    }
    /**
     * The lead selection as a path string, or null when nothing is selected or the tree is not
     * built yet.
     */
    fun saveSelectionState() : String? =
            myTree?.leadSelectionPath?.lastPathComponent?.let { getNodePathString(it as CheckedTreeNode) }

    /**
     * Expands every node of the current tree whose path string was saved. Group nodes are keyed by
     * label alone, so two groups with the same label are both expanded.
     */
    fun restoreExpansionState(saved: Set<String>) {
        val tree = myTree ?: return
        val model = tree.model
        val root = model.root as CheckedTreeNode
        for (node in root.depthFirstEnumeration()) {
            val treeNode = node as CheckedTreeNode
            if (saved.contains(getNodePathString(treeNode))) {
                tree.expandPath(TreePath(treeNode.path))
            }
        }
    }
    /**
     * Selects and scrolls to the first node, in depth-first order, whose path string matches. It
     * does nothing for null or when no node matches.
     */
    fun restoreSelectionState(state: String?) {
        val tree = myTree ?: return
        if (state == null) return
        val model = tree.model
        val root = model.root as CheckedTreeNode
        val nodeEnumeration = root.depthFirstEnumeration()
        while (nodeEnumeration.hasMoreElements()) {
            val node = nodeEnumeration.nextElement() as CheckedTreeNode
            if (state == getNodePathString(node)) {
                val path = TreePath(node.path)
                tree.addSelectionPath(path)
                tree.scrollPathToVisible(path)
                return
            }
        }
    }

    /**
     * Builds a stable key for a node. For example, a group "C#" gives "C#", an action with
     * language "C#" and name "Foo" gives "C#!Foo", and an intention with categories [Java,
     * Imports] and family "Add import" gives "Java!Imports!Add import". The root's "" gives "".
     */
    fun getNodePathString(node: CheckedTreeNode) : String {
        val nodeObject = node.userObject
        when (nodeObject) {
            is String -> return nodeObject
            is ContextActionModel -> return nodeObject.language + "!" + nodeObject.actionName
            is IntentionActionMetaData -> return nodeObject.myCategory.joinToString("!") +"!" + nodeObject.family
            else -> return nodeObject.toString()
        }
    }

    /**
     * Returns the panel before any data arrives. The tree and its parts are built only inside the
     * requestPage callback, and the spinner stays if there is no current host.
     */
    override fun createComponent(): JComponent? {
        val panel = BorderLayoutPanel()
        val loadingPanel = JBLoadingPanel(BorderLayout(), loadingDisposable)
        loadingPanel.startLoading()
        panel.minimumSize = JBUI.size(400, 200)
        panel.preferredSize = JBUI.size(600, 400)
        panel.addToCenter(loadingPanel)
        SettingsViewModelHost.getCurrentInstance()?.requestPage(pageId) { content ->
            val pageModel = content as ContextActionsPageContent
            myPageModel = pageModel
            myModifiedIntentions = HashMap()
            val filterComponent = MyFilterComponent()
            myFilterComponent = filterComponent
            val tree = CheckboxTree(MyRenderer(), makeRoot(pageModel))
            tree.addCheckboxTreeListener(object : CheckboxTreeAdapter() {
                override fun nodeStateChanged(node: CheckedTreeNode) {
                    val nodeObject = node.userObject
                    if (nodeObject is IntentionActionMetaData) {
                        myModifiedIntentions[nodeObject] = node.isChecked
                    }
                }
            })
            myTree = tree
            val descriptionPanel = RiderContextActionDescriptionPanel()
            // Only context action nodes update the description. Selecting a group or an intention
            // leaves the previous text in place.
            tree.addTreeSelectionListener {
                val nodeObject = (tree.lastSelectedPathComponent as? CheckedTreeNode)?.userObject
                if (nodeObject is ContextActionModel) {
                    descriptionPanel.setContextAction(nodeObject)
                }
            }
            loadingPanel.add(filterComponent, BorderLayout.NORTH)
            loadingPanel.add(JBScrollPane(tree), BorderLayout.CENTER)
            loadingPanel.add(descriptionPanel, BorderLayout.SOUTH)
            // A family requested through selectIntention before the tree existed is selected here
            // once, then forgotten.
            myPreselectedIntention?.let {
                selectFamilyInTree(tree, it)
                myPreselectedIntention = null
            }
            loadingPanel.stopLoading()
        }
        return panel
    }

    /**
     * A null or empty filter matches everything. Otherwise the match is a case-insensitive
     * substring test.
     */
    private fun matchesFilter(filter: String?, textToMatch: String?) : Boolean = filter.isNullOrEmpty() || StringUtil.containsIgnoreCase(textToMatch, filter)

    /**
     * Top-level nodes for languages and for first categories share nodeFamilies, so a language and
     * a first category with the same name merge into one node.
     */
    fun makeRoot(pageModel: ContextActionsPageContent): CheckedTreeNode {
        val root: CheckedTreeNode = CheckedTreeNode("")
        val nodeFamilies = HashMap<String, CheckedTreeNode>()
        val filter = myFilterComponent?.filter

        // Sorting by name orders the actions within each language. An action is kept when the
        // filter matches either its language or its name.
        pageModel.actions.sortedBy { it.actionName }.forEach {
            if (matchesFilter(filter,  it.language) || matchesFilter(filter,  it.actionName)){
                val node = nodeFamilies.getOrPut(it.language) {
                    CheckedTreeNode(it.language)
                }
                val child = CheckedTreeNode(it)
                child.isChecked = it.isEnabled.hasTrueValue
                node.add(child)
            }
        }
        val intentionManagerSettings = IntentionManagerSettings.getInstance()
        val intentions = intentionManagerSettings.metaData
        // no intention metadata available yet, so rebuild the tree later
        if (intentions.isEmpty())
            // Retries after 350 ms. Each rebuild that still finds no metadata schedules another
            // retry, so this repeats until metadata appears or the alarm is disposed.
            myAlarm.addRequest({ rebuildTree() }, 350)

        // Holds nodes below the top level, keyed by their "!"-joined category path such as
        // "Java!Imports". Equal names under different parents therefore stay separate.
        val nodeCategories = HashMap<String, CheckedTreeNode>()
        intentions.sortedBy { it.family }.forEach {
            // An intention is kept when the filter matches its family or any of its categories.
            if (matchesFilter(filter,  it.family) || it.myCategory.any {category -> matchesFilter(filter, category) }) {
                var currentNode: CheckedTreeNode? = null
                var currentKey = ""
                // For categories [Java, Imports], this first takes the top-level node "Java" (key
                // "Java"), then the key becomes "Java!Imports" and that child is created once and
                // reused afterwards.
                it.myCategory.forEach { category ->
                    if (currentNode == null) {
                        currentNode = nodeFamilies.getOrPut(category) {
                            CheckedTreeNode(category)
                        }
                        currentKey = category
                    } else {
                        currentKey = currentKey + "!" + category
                        if (!nodeCategories.containsKey(currentKey)) {
                            val childNode = CheckedTreeNode(category)
                            currentNode!!.add(childNode)
                            nodeCategories[currentKey] = childNode
                        }
                        currentNode = nodeCategories[currentKey]!!
                    }
                }
                val child = CheckedTreeNode(it)
                child.isChecked = myModifiedIntentions[it] ?: intentionManagerSettings.isEnabled(it)
                // Relies on every intention having at least one category, since currentNode stays
                // null when myCategory is empty.
                currentNode!!.add(child)
            }
        }

        // Adds the top-level nodes in sorted key order, because HashMap iteration order is
        // arbitrary.
        nodeFamilies.toSortedMap().forEach { _, node -> root.add(node) }
        return root
    }

    /**
     * Does nothing until the page model and tree exist. The state is captured before setRoot,
     * because setRoot discards the old nodes.
     */
    fun rebuildTree() {
        val pageModel = myPageModel ?: return
        val tree = myTree ?: return
        val expandedDescendants = saveExpansionState()
        val leadSelectionNode = saveSelectionState()
        val root = makeRoot(pageModel)
        (tree.model as DefaultTreeModel).setRoot(root)
        restoreExpansionState(expandedDescendants)
        restoreSelectionState(leadSelectionNode)
        // When a filter is active, the parents of matching nodes are also expanded so that every
        // hit is visible.
        if (!myFilterComponent?.filter.isNullOrEmpty()) {
            expandFilteredNodes(root)
        }
    }

    /**
     * Matches against the full path string, so the filter "java" expands every node under a Java
     * category. The root's "" never matches a non-empty filter, so its missing parent is never
     * cast.
     */
    fun expandFilteredNodes(node: CheckedTreeNode) {
        val tree = myTree ?: return
        if (matchesFilter(myFilterComponent?.filter, getNodePathString(node))) {
            val nodeParent = node.parent
            tree.expandPath(TreePath((nodeParent as CheckedTreeNode).path))
        }
        node.children().iterator().forEach {
            expandFilteredNodes(it as CheckedTreeNode)
        }
    }

    /**
     * Considers only intention nodes that are present in the tree, and stops at the first one
     * whose check mark differs from the settings. Entries hidden by the filter are not compared.
     */
    override fun isModified(): Boolean {
        val root = myTree?.model?.root as? CheckedTreeNode ?: return false
        val intentionManagerSettings = IntentionManagerSettings.getInstance()
        root.depthFirstEnumeration().iterator().forEach {
            val node = it as CheckedTreeNode
            val nodeObject = node.userObject
            if (nodeObject is IntentionActionMetaData) {
                if (intentionManagerSettings.isEnabled(nodeObject) != node.isChecked) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns a Runnable. The filter is set and the tree rebuilt only when the caller runs it.
     */
    override fun enableSearch(option: String?) = Runnable {
        myFilterComponent?.filter = option
        rebuildTree()
    }

    /**
     * Clearing the overrides and rebuilding reloads every check mark from
     * IntentionManagerSettings, which discards edits that were not applied.
     */
    override fun reset() {
        myModifiedIntentions.clear()
        rebuildTree()
    }

    /**
     * Writes back only the intention nodes whose check mark differs from the settings. Intentions
     * hidden by the filter are not in the tree, so they stay unchanged.
     */
    override fun apply() {
        val root = myTree?.model?.root as? CheckedTreeNode ?: return
        val intentionManagerSettings = IntentionManagerSettings.getInstance()
        root.depthFirstEnumeration().iterator().forEach {
            val node = it as CheckedTreeNode
            val nodeObject = node.userObject
            if (nodeObject is IntentionActionMetaData) {
                if (intentionManagerSettings.isEnabled(nodeObject) != node.isChecked) {
                    intentionManagerSettings.setEnabled(nodeObject, node.isChecked)
                }
            }
        }
    }

    override fun getDisplayName(): String {
        return "Context Actions"
    }

    override fun getHelpTopic(): String {
        return "Settings_Context_Actions"
    }

    /**
     * Draws group labels, action names and intention families with the filter text highlighted,
     * and gives intention entries the settings icon.
     */
    inner class MyRenderer : CheckboxTree.CheckboxTreeCellRenderer() {
        override fun customizeRenderer(tree: JTree?, value: Any?, selected: Boolean, expanded: Boolean,
                                       leaf: Boolean, row: Int, hasFocus: Boolean) {
            if (value !is CheckedTreeNode) return
            val filter = myFilterComponent?.filter
            val nodeObject = value.userObject
            if (nodeObject is String) {
                textRenderer.appendWithFilter(filter, nodeObject)
            } else if (nodeObject is ContextActionModel) {
                textRenderer.appendWithFilter(filter, nodeObject.actionName)
            } else if (nodeObject is IntentionActionMetaData) {
                textRenderer.icon = RiderSettingsDialog.getUnlayeredSettingIcon()
                textRenderer.appendWithFilter(filter, nodeObject.family)
            }
        }
    }

    /**
     * Selects the first intention node in depth-first order with this family, replacing any
     * selection, and expands its parent so it shows. It does nothing if the family is absent or
     * filtered out.
     */
    private fun selectFamilyInTree(tree: JTree, familyName: String) {
        val root = tree.model.root as CheckedTreeNode
        root.depthFirstEnumeration().iterator().forEach {
            val node = it as CheckedTreeNode
            val nodeObject = node.userObject as? IntentionActionMetaData
            if (nodeObject != null && nodeObject.family == familyName) {
                val nodeParent = node.parent as CheckedTreeNode
                tree.expandPath(TreePath(nodeParent.path))
                val path = TreePath(node.path)
                tree.selectionPath = path
                tree.scrollPathToVisible(path)
                return
            }
        }
    }

    private var myPreselectedIntention: String? = null;
    /**
     * Selects the family at once if the tree exists. Otherwise it stores the name for
     * createComponent to apply after loading.
     */
    override fun selectIntention(familyName: String) {
        val tree = myTree
        if (tree != null) {
            selectFamilyInTree(tree, familyName)
        } else {
            myPreselectedIntention = familyName
        }
    }
}
