/*
 * Replaces the IDE's completion actions: in an editor whose language the backend completes, it
 * starts (or keeps) the backend completion session of the given kind and shows its items.
 */
package com.jetbrains.rider.completion.actions

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.completion.RiderCompletionSupport

open class RiderCodeCompletionAction(private val type: CompletionType = CompletionType.BASIC) : AnAction() {
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = RiderCompletionSupport.backendCompletionEnabled(e.getData(CommonDataKeys.EDITOR))
    }

    override fun actionPerformed(e: AnActionEvent) {
        val editor = e.getData(CommonDataKeys.EDITOR) ?: return
        val project = editor.project ?: return
        if (!RiderCompletionSupport.backendCompletionEnabled(editor)) return
        project.getComponent(PreemptiveCompletionHost::class.java).ensureCompletionIsRunning(type, false)
        CodeCompletionHandlerBase(type).invokeCompletion(project, editor)
    }
}

class RiderClassNameCompletionAction : RiderCodeCompletionAction(CompletionType.CLASS_NAME)

class RiderSmartCodeCompletionAction : RiderCodeCompletionAction(CompletionType.SMART)
