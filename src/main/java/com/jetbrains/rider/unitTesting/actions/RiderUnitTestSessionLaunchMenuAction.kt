/*
 * Builds and shows, on each invocation, a popup of launch settings for one unit test session. It
 * has toggle groups for build policy and platform type, actions that open the last launch and
 * runner logs, the registered stack trace explorer action, and a choice of IDE for integration
 * tests when a platform list is present. The toggles write straight into the session's options or
 * the shared additional launch options. They read those values back to show the checked entry, so
 * each group acts like radio buttons over one reactive value.
 */
package com.jetbrains.rider.unitTesting.actions

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.icons.ReSharperUnitTestingIcons
import com.jetbrains.rider.model.RdUnitTestAdditionalLaunchOptions
import com.jetbrains.rider.model.RdUnitTestBuildPolicy
import com.jetbrains.rider.model.RdUnitTestPlatformType
import com.jetbrains.rider.unitTesting.RiderUnitTestSession
import java.awt.Component

class RiderUnitTestSessionLaunchMenuAction(
    private val tree: Tree,
    private val session: RiderUnitTestSession,
    private val additionalLaunchOptions: RdUnitTestAdditionalLaunchOptions
) : AnAction(title, title, ReSharperUnitTestingIcons.buildPolicy) {

    /**
     * The state flag is ignored, so clicking an already checked entry stores the same policy again
     * and it stays checked. While the value is unset, valueOrNull is null and no entry shows as
     * checked.
     */
    fun createBuildPolicyAction(policy: RdUnitTestBuildPolicy, name: String): ToggleAction = object : ToggleAction(name, name, null) {
        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            session.options.buildPolicy.set(policy)
        }

        override fun isSelected(e: AnActionEvent?): Boolean = session.options.buildPolicy.valueOrNull == policy
    }

    /**
     * The same single-choice pattern as the build policy toggles, applied to the session's
     * platform type.
     */
    fun createPlatformTypeAction(platformType: RdUnitTestPlatformType, name: String): ToggleAction = object : ToggleAction(name, name, null) {
        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            session.options.platformType.set(platformType)
        }

        override fun isSelected(e: AnActionEvent?): Boolean = session.options.platformType.valueOrNull == platformType
    }

    fun createShowLastLaunchLogAction(): AnAction = object : AnAction("Show Last Launch Log") {
        override fun actionPerformed(e: AnActionEvent?) {
            session.openLastLaunchLogFile()
        }

        // Enabled only once the session has recorded a launch log path.
        override fun update(e: AnActionEvent?) {
            e?.presentation?.also { presentation ->
                presentation.isEnabled = session.lastLaunchLogPath != null
            }
        }
    }

    fun createShowLastRunnerLogAction(): AnAction = object : AnAction("Show Last Runner Log") {
        override fun actionPerformed(e: AnActionEvent?) {
            session.openLastRunnerLogFile()
        }

        // Enabled only once the session has recorded a runner log path.
        override fun update(e: AnActionEvent?) {
            e?.presentation?.also { presentation ->
                presentation.isEnabled = session.lastRunnerLogPath != null
            }
        }
    }

    /**
     * The displayed name is also the stored value, so an entry is checked only when the selected
     * platform string equals it exactly.
     */
    fun createSelectIdeForIntegrationTestsAction(name: String): ToggleAction = object : ToggleAction(name, name, null) {
        override fun setSelected(e: AnActionEvent?, state: Boolean) {
            additionalLaunchOptions.selectedPlatformForIntegrationTests.value = name
        }

        override fun isSelected(e: AnActionEvent?): Boolean = (additionalLaunchOptions.selectedPlatformForIntegrationTests.value == name)
    }

    override fun actionPerformed(e: AnActionEvent?) {
        // The group is rebuilt on every invocation, so the toggles read the options current at
        // that moment.
        val actionGroup = DefaultActionGroup().apply {
            // Build policy
            addSeparator("Build Policy")
            add(createBuildPolicyAction(RdUnitTestBuildPolicy.Automatic, "Automatic"))
            add(createBuildPolicyAction(RdUnitTestBuildPolicy.WholeSolution, "Whole Solution"))
            add(createBuildPolicyAction(RdUnitTestBuildPolicy.Never, "Never"))
            // Platform type
            addSeparator("Platform Type")
            add(createPlatformTypeAction(RdUnitTestPlatformType.Automatic, "Automatic"))
            add(createPlatformTypeAction(RdUnitTestPlatformType.X86, "x86"))
            add(createPlatformTypeAction(RdUnitTestPlatformType.X64, "x64"))
            // Log files
            addSeparator("Diagnostics")
            add(createShowLastLaunchLogAction())
            add(createShowLastRunnerLogAction())
            // Test output
            addSeparator("Test Output")
            // The registered action is looked up by this class's simple name used as its id. The
            // double-bang throws if no action is registered under that id.
            add(ActionManager.getInstance().getAction(RiderUnitTestOpenInStackTraceExplorerAction::class.simpleName!!)!!)
            // integration tests
            additionalLaunchOptions.allPlatformsForIntegrationTests.value?.let { platforms ->
                addSeparator("Ide for integration tests")
                // This section is added only when the platform list value is non-null. An empty
                // list gives a separator with no entries.
                platforms.forEach {
                    add(createSelectIdeForIntegrationTestsAction(it))
                }
            }
        }

        // The popup numbers its entries. It needs an event with a data context, because the
        // non-null assertion throws otherwise.
        val popup = JBPopupFactory.getInstance()
            .createActionGroupPopup(
                title,
                actionGroup,
                e?.dataContext!!,
                JBPopupFactory.ActionSelectionAid.NUMBERING,
                true,
                "ToolwindowPopup")

        // The popup is anchored to the clicked component, or to the tree when there is no input
        // event. A toolbar button gets the popup below it, and any other component gets it centred
        // over it.
        val component: Component = e.inputEvent?.component ?: tree

        if (component is ActionButtonComponent)
            popup.showUnderneathOf(component)
        else
            popup.showInCenterOf(component)
    }

    companion object {
        /**
         * Kept in the companion so the superclass constructor call can use it as the text and
         * description before the instance exists. It is also the popup title.
         */
        val title = "Launch..."
    }
}
