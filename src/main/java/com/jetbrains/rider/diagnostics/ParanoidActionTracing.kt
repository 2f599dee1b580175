/*
 * Application-wide listener that writes trace-level log lines when each action starts and ends,
 * and before each typed character. It registers itself with the injected action manager in
 * initComponent and unregisters in disposeComponent, so nothing is logged outside that span.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.diagnostic.Logger

class ParanoidActionTracing : AnActionListener, ApplicationComponent {
    private val logger = Logger.getInstance(ParanoidActionTracing::class.java)

    override fun beforeActionPerformed(action: AnAction?, dataContext: DataContext?, event: AnActionEvent?) {
        // The level check skips building the message, including the action-id lookup, when tracing
        // is off. A null action is logged as NULL.
        if (logger.isTraceEnabled) {
            logger.trace(">>> Start action ${action?.let { actionManager.getId(it) } ?: "NULL"}.")
        }
    }

    override fun afterActionPerformed(action: AnAction?, dataContext: DataContext?, event: AnActionEvent?) {
        if (logger.isTraceEnabled) {
            logger.trace("<<< End action ${action?.let { actionManager.getId(it) } ?: "NULL"}.")
        }
    }

    override fun beforeEditorTyping(c: Char, dataContext: DataContext?) {
        if (logger.isTraceEnabled) {
            logger.trace("Before typing '$c'.")
        }
    }

    /**
     * Set only by the constructor, and the same instance is used to add and remove the listener.
     */
    val actionManager: ActionManager

    constructor(actionManager: ActionManager) {
        this.actionManager = actionManager
    }

    override fun initComponent() {
        actionManager.addAnActionListener(this)
    }

    override fun disposeComponent() {
        actionManager.removeAnActionListener(this)
    }
}
