package com.jetbrains.rider.debugger.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * The "Resume" button of an exception popup or pane, enabled while the exception's lifetime lasts;
 * subclasses resume what they show after calling this.
 */
open class ExceptionPopupResumeAction(private val lifetime: Lifetime) : AnAction("Resume", "Resume program", AllIcons.Actions.Resume) {
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = !lifetime.isTerminated
    }

    override fun actionPerformed(e: AnActionEvent?) {
        e?.presentation?.isEnabled = false
    }
}
