package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.BidirectionalMap
import com.jetbrains.rider.actions.base.IRiderActionOverride
import com.jetbrains.rider.actions.impl.cleanup.RiderCodeCleanupAction
import com.jetbrains.rider.actions.impl.cleanup.RiderSilentCodeCleanupAction
import com.jetbrains.rider.completion.actions.RiderClassNameCompletionAction
import com.jetbrains.rider.completion.actions.RiderCodeCompletionAction
import com.jetbrains.rider.completion.actions.RiderSmartCodeCompletionAction
import com.jetbrains.rider.debugger.actions.RiderAttachToLocalProcessAction
import com.jetbrains.rider.debugger.actions.RiderForceRunToCursorAction
import com.jetbrains.rider.debugger.actions.RiderForceStepIntoAction
import com.jetbrains.rider.debugger.actions.RiderForceStepOverAction
import com.jetbrains.rider.debugger.actions.RiderMarkObjectAction
import com.jetbrains.rider.debugger.actions.RiderPauseAction
import com.jetbrains.rider.debugger.actions.RiderRunToCursorAction
import com.jetbrains.rider.debugger.actions.RiderSmartStepIntoAction
import com.jetbrains.rider.debugger.actions.RiderStepIntoAction
import com.jetbrains.rider.debugger.actions.RiderStepOutAction
import com.jetbrains.rider.debugger.actions.RiderStepOverAction
import com.jetbrains.rider.icons.RiderDebuggerIcons
import com.jetbrains.rider.intentions.altEnter.RiderShowIntentionActionsAction
import com.jetbrains.rider.projectView.actions.ideaInterop.RiderFindInPathAction
import com.jetbrains.rider.projectView.actions.ideaInterop.RiderReplaceInPathAction
import com.jetbrains.rider.settings.exportImportWorkaround.RiderExportSettingsAction
import com.jetbrains.rider.settings.exportImportWorkaround.RiderImportSettingsAction
import com.jetbrains.rider.stacktrace.RiderAnalyzeStacktraceAction
import com.jetbrains.rider.util.idea.application

class RiderActionsOverrider(val actionManager: ActionManager) : ApplicationComponent {
  override fun getComponentName(): String = "RiderActionsOverrider"

  private val resharperIdToIntelliJ = BidirectionalMap<String, String>()

  /**
   * Every call here is strict, so an id missing from the action manager is logged as an error and
   * skipped rather than registered fresh; Export and Import each get separate instances because
   * two ids are replaced for each.
   */
  override fun initComponent() {
    replaceAction("ClassNameCompletion", RiderClassNameCompletionAction())
    replaceAction("CodeCompletion", RiderCodeCompletionAction())
    replaceAction("SmartTypeCompletion", RiderSmartCodeCompletionAction())
    replaceAction("ShowIntentionActions", RiderShowIntentionActionsAction())
    replaceAction("WelcomeScreen.Configure.Export", RiderExportSettingsAction())
    replaceAction("ExportSettings", RiderExportSettingsAction())
    replaceAction("WelcomeScreen.Configure.Import", RiderImportSettingsAction())
    replaceAction("ImportSettings", RiderImportSettingsAction())
    replaceAction("\$Copy", RiderCopyAction())
    replaceAction("CodeCleanup", RiderCodeCleanupAction())
    replaceAction("SilentCodeCleanup", RiderSilentCodeCleanupAction())
    replaceAction("XDebugger.AttachToLocalProcess", RiderAttachToLocalProcessAction())
    replaceAction("Unscramble", RiderAnalyzeStacktraceAction())
    replaceAction("Debugger.MarkObject", RiderMarkObjectAction())
    replaceAction("RunToCursor", RiderRunToCursorAction())
    replaceAction("ForceStepInto", RiderForceStepIntoAction())
    replaceAction("StepInto", RiderStepIntoAction())
    replaceAction("SmartStepInto", RiderSmartStepIntoAction())
    replaceAction("StepOver", RiderStepOverAction())
    replaceAction("ForceStepOver", RiderForceStepOverAction())
    replaceAction("StepOut", RiderStepOutAction())
    replaceAction("ForceRunToCursor", RiderForceRunToCursorAction())
    replaceAction("Pause", RiderPauseAction())
    replaceAction("FindInPath", RiderFindInPathAction())
    replaceAction("ReplaceInPath", RiderReplaceInPathAction())

    // Not a replacement: the existing copy-watch action keeps its behavior, and only its template
    // icon changes.
    val copyWatchAction = ActionManager.getInstance().getAction("XDebugger.CopyWatch")
    copyWatchAction.templatePresentation.icon = RiderDebuggerIcons.duplicateWatch
  }

  fun replaceAction(actionId: String, newAction: AnAction) {
    getAndReplaceAction(actionId, newAction, true)
  }

  /**
   * Returns the action previously registered under actionId, or null when there was none; in
   * non-strict mode a missing id still leads to newAction being registered as a fresh action.
   */
  fun getAndReplaceAction(actionId: String, newAction: AnAction, strict: Boolean = false): AnAction? {
    // Non-strict mode uses getActionOrStub, so an action that exists only as a stub also counts as
    // present.
    val oldAction =
      if (strict)
        actionManager.getAction(actionId)
      else
        actionManager.getActionOrStub(actionId)

    if (strict && oldAction == null) {
      logger.error("Old action not found for id: $actionId")
      return null
    }

    // Stops an action from being unregistered and then re-registered as its own replacement.
    if (oldAction == newAction) {
      logger.warn("Trying to replace action '$actionId' with itself")
      return oldAction
    }
    if (oldAction != null) {
      // A group id throws here instead of being replaced.
      if (oldAction is ActionGroup) {
        throw IllegalArgumentException("this api is not implemented and not tested for groups")
      }
      else {
        // The id is freed first so that registerAction can reuse it, and the old template text,
        // description and icon are then copied so that menus show the replacement the same way.
        actionManager.unregisterAction(actionId)
        newAction.templatePresentation.copyFrom(oldAction.templatePresentation)
      }
      (newAction as? IRiderActionOverride)?.reSharperId?.let {
        resharperIdToIntelliJ.put(it, actionId)
      }
    }

    actionManager.registerAction(actionId, newAction)
    return oldAction
  }

  fun getShortcutsByReSharperId(resharperId: String): ShortcutSet? {
    return getActionByReSharperId(resharperId)?.shortcutSet
  }

  fun getIdeaIdByReSharperId(resharperId: String): String? {
    return resharperIdToIntelliJ[resharperId]
  }

  /**
   * Goes through the map to the IntelliJ id, then returns whatever is currently registered under
   * that id.
   */
  fun getActionByReSharperId(resharperId: String): AnAction? {
    val idea = resharperIdToIntelliJ[resharperId]
    if(idea != null) {
      return actionManager.getAction(idea)
    }
    return null
  }

  override fun disposeComponent() {
  }

  companion object {
    private val logger = Logger.getInstance(RiderActionsOverrider::class.java)

    /**
     * Resolved once, on first access; throws if the application container has no such component.
     */
    val instance: RiderActionsOverrider by lazy {
      val container = application
      container.getComponent(RiderActionsOverrider::class.java)
        ?: throw IllegalStateException("Component ${RiderActionsOverrider::class.java} not found in container $container")
    }

  }
}
