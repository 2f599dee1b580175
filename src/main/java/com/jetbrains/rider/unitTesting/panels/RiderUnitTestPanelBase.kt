/*
 * Supplies the shared frame for unit-test tool window panels: subclasses provide the content,
 * optional toolbars, the tree view and the navigator, and this class assembles the action groups
 * shown on toolbars and in the tree's context menu. Content and toolbars are built lazily on first
 * access, so subclass hooks run only after the subclass is fully constructed. Every toolbar made
 * through createToolbar is remembered so that updateActionsImmediately can refresh them together.
 * Context-menu actions are stubs bound to registered action ids, carrying shortcuts merged from
 * the tool-window and main keymap entries.
 */
package com.jetbrains.rider.unitTesting.panels

import com.intellij.ide.CommonActionsManager
import com.intellij.ide.OccurenceNavigator
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.impl.ActionManagerImpl
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.ui.PopupHandler
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.actions.RiderActionPlaces
import com.jetbrains.rider.ui.RiderUI
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestNavigator
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestAppendTestsAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestDebugContextAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestDotMemoryUnitAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestGroupingAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestNewSessionAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestRunContextAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestRunContextUntilFailAction
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestShowSettingsAction
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeView
import javax.swing.JComponent

abstract class RiderUnitTestPanelBase(protected val facade: RiderUnitTestFacade, val title: String){
    /**
     * Deferring build() to first access avoids calling an abstract hook from the base constructor,
     * before subclass properties such as treeViewBase are initialized.
     */
    val content: JComponent by lazy { build() }
    val toolbar: JComponent? by lazy { buildToolbar() }
    val topToolbar: JComponent? by lazy { buildTopToolbar() }

    protected abstract fun build(): JComponent
    protected open fun buildToolbar(): JComponent? = null
    protected open fun buildTopToolbar(): JComponent? = null

    abstract val treeViewBase: RiderUnitTestTreeView
    abstract val riderNavigator: RiderUnitTestNavigator
    /**
     * Filled only by createToolbar and never cleared, so it grows by one for each toolbar a
     * subclass creates.
     */
    private val actionToolbars: MutableList<ActionToolbar> = ArrayList()

    fun updateActionsImmediately() {
        for (actionToolbar in actionToolbars) {
            actionToolbar.updateActionsImmediately()
        }
    }


    protected fun createToolbar ( actionGroup: DefaultActionGroup , horizontal: Boolean = false) : JComponent
    {
        // Toolbars get the unit-test tool window place; horizontal defaults to false, giving a
        // vertical toolbar unless the caller asks otherwise.
        val actionToolbar = ActionManager.getInstance().createActionToolbar(RiderActionPlaces.UNIT_TESTS_TOOL_WINDOW, actionGroup, horizontal)
        // Making the tree the target component lets toolbar actions take their data context from
        // the tree and its selection rather than from whatever has focus.
        actionToolbar.targetComponent = treeViewBase.tree
        actionToolbars.add (actionToolbar)
        return actionToolbar.component!!
    }

    /**
     * The getter builds a new group on every read, including new grouping and settings action
     * instances, so callers should read it once per toolbar.
     */
    val commonActions:DefaultActionGroup
        get(){
            val group = DefaultActionGroup()

            group.addSeparator("Operations with selected elements")
            // Actions are looked up by their class simple name as the id; the !! throws if no
            // action is registered under that id.
            group.add( ActionManager.getInstance().getAction(RiderUnitTestRunContextAction::class.simpleName!!)!! )

            group.add( ActionManager.getInstance().getAction(RiderUnitTestDebugContextAction::class.simpleName!!)!!)

            group.add( ActionManager.getInstance().getAction(RiderUnitTestDotMemoryUnitAction::class.simpleName!!)!!)

            group.add( ActionManager.getInstance().getAction(RiderUnitTestAppendTestsAction::class.simpleName!!)!!)

            group.addSeparator("Operations with tree")
            with(treeViewBase) {
                group.addAction(RiderUnitTestGroupingAction(facade, tree))
                // The tree view's own actions follow the grouping action inside the same
                // "Operations with tree" section.
                group.addAll(treeActions)
            }

            // Previous/next occurrence actions are bound to riderNavigator and appear before the
            // "Misc" section.
            group.addAll(createNavigationActions(riderNavigator))

            group.addSeparator("Misc")
            group.add(RiderUnitTestShowSettingsAction(facade.project))
            return group
        }


    /**
     * Both actions come from the platform's common actions manager and delegate to the given
     * navigator to move between occurrences.
     */
    protected fun createNavigationActions(normalNavigator: OccurenceNavigator): DefaultActionGroup {
        val group = DefaultActionGroup()
        val commonManager = CommonActionsManager.getInstance()
        val prevOccurenceAction = commonManager.createPrevOccurenceAction(normalNavigator)
        group.add(prevOccurenceAction)
        val nextOccurenceAction = commonManager.createNextOccurenceAction(normalNavigator)
        group.add(nextOccurenceAction)
        return group
    }

    /**
     * Each entry is a stub for the registered action id whose shortcuts are also registered on the
     * tree; the tool-window id is derived by name, e.g. "RiderUnitTestRunContextAction" becomes
     * "RiderUnitTestRunContextTwAction".
     */
    fun getElementActions(tree: Tree): List<AnAction> {
        return listOf(
                EmptyAction.registerWithShortcutSet(RiderUnitTestRunContextAction::class.simpleName!!,
                        mergeActiveShortcuts(RiderUnitTestRunContextAction::class.simpleName!!, RiderUnitTestRunContextAction::class.simpleName!!.replace("Action", "TwAction")), tree),
                EmptyAction.registerWithShortcutSet(RiderUnitTestDebugContextAction::class.simpleName!!,
                        mergeActiveShortcuts(RiderUnitTestDebugContextAction::class.simpleName!!, RiderUnitTestDebugContextAction::class.simpleName!!.replace("Action", "TwAction")), tree),
                EmptyAction.registerWithShortcutSet(RiderUnitTestDotMemoryUnitAction::class.simpleName!!,
                        mergeActiveShortcuts(RiderUnitTestDotMemoryUnitAction::class.simpleName!!, RiderUnitTestDotMemoryUnitAction::class.simpleName!!.replace("Action", "TwAction")), tree),
                EmptyAction.registerWithShortcutSet(RiderUnitTestRunContextUntilFailAction::class.simpleName!!,
                        mergeActiveShortcuts(RiderUnitTestRunContextUntilFailAction::class.simpleName!!, RiderUnitTestRunContextUntilFailAction::class.simpleName!!.replace("Action", "TwAction")), tree),
                Separator.create(),
                EmptyAction.registerWithShortcutSet(RiderUnitTestAppendTestsAction::class.simpleName!!,
                        mergeActiveShortcuts(RiderUnitTestAppendTestsAction::class.simpleName!!, RiderUnitTestAppendTestsAction::class.simpleName!!.replace("Action", "TwAction")), tree),
                EmptyAction.registerWithShortcutSet(RiderUnitTestNewSessionAction::class.simpleName!!,
                        mergeActiveShortcuts(RiderUnitTestNewSessionAction::class.simpleName!!, RiderUnitTestNewSessionAction::class.simpleName!!.replace("Action", "TwAction")), tree)
        )

    }

    // Tree-window shortcuts come first, followed by the main action's shortcuts
    private fun mergeActiveShortcuts(main: String, additional: String ) : CustomShortcutSet{
                // Both lookups read the currently active keymap, so shortcuts reflect the keymap
                // at the moment the popup handler is installed.
                var debugActions = KeymapUtil.getActiveKeymapShortcuts(main)
                var debugActionsTw = KeymapUtil.getActiveKeymapShortcuts(additional)

                // Plain array concatenation keeps duplicates; if neither id has shortcuts the
                // resulting set is empty.
                return CustomShortcutSet(*(debugActionsTw.shortcuts+debugActions.shortcuts))

    }


    /**
     * Adds a separator and then the platform's edit-source, view-source and copy actions after the
     * test-specific entries.
     */
    fun getCommonElementActions(tree: Tree): List<AnAction> {
        return listOf(
                Separator.create(),
                ActionManager.getInstance().getAction(IdeActions.ACTION_EDIT_SOURCE),
                ActionManager.getInstance().getAction(IdeActions.ACTION_VIEW_SOURCE),
                ActionManagerImpl.getInstance().getAction(IdeActions.ACTION_COPY)
        )
    }

    /**
     * Subclasses supply panel-specific entries, which land between the run/debug actions and the
     * common source/copy actions.
     */
    abstract fun getExtraElementActions(): List<AnAction>

    /**
     * The leading separator and the fixed order give the menu layout: element actions, extra
     * actions, then common actions.
     */
    fun createElementActionGroup(tree: Tree): DefaultActionGroup {
        val group = DefaultActionGroup()
        group.addSeparator()
        group.addAll(getElementActions(tree))
        group.addAll(getExtraElementActions())
        group.addAll(getCommonElementActions(tree))
        return group
    }

    /**
     * Should be called once per tree; each call creates a fresh action group and registers the
     * element shortcuts on the tree again.
     */
    fun installPopupHandler(tree: Tree) {
        val place = RiderActionPlaces.UNIT_TESTS_TOOL_WINDOW_POPUP
        val actionGroup = createElementActionGroup(tree)
        // This covers the mouse-triggered context menu for the tree.
        PopupHandler.installPopupHandler(tree, actionGroup, place, ActionManager.getInstance())

        // Alt+Enter opens the same popup from the keyboard
        RiderUI.addKeyboardPopupHandler (tree, "alt ENTER")
        {
            // The keyboard popup reuses the same actionGroup and place, so both menus show
            // identical actions.
            ActionManagerImpl.getInstance().createActionPopupMenu(place, actionGroup)
        }
    }


}
