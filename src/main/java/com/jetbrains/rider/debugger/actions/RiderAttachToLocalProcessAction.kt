/*
 * Shows a popup list of every pairing of a local process with a debugger that a registered attach
 * provider offers for it, then attaches the chosen pairing. collectAttachItems asks each provider
 * about each process. A process therefore appears once per debugger offered, and not at all when
 * no provider offers one.
 */
package com.jetbrains.rider.debugger.actions

import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.xdebugger.attach.XLocalAttachDebugger
import com.intellij.xdebugger.attach.XLocalAttachDebuggerProvider
import javax.swing.JList

/** Attach to Process: lists this machine's processes with the debuggers the attach providers offer for them. */
class RiderAttachToLocalProcessAction : AnAction() {
    class AttachItem(val process: ProcessInfo, val debugger: XLocalAttachDebugger, val group: String) {
        /**
         * The label reads, for example, "412 app.exe (.NET debugger, Local)". The group is empty
         * when the provider has no attach group.
         */
        override fun toString() = "${process.pid} ${process.executableName} (${debugger.debuggerDisplayName}, $group)"
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val list = JList(collectAttachItems(project).toTypedArray())
        JBPopupFactory.getInstance().createListPopupBuilder(list)
            .setTitle("Attach to Process")
            .setItemChosenCallback(Runnable { list.selectedValue?.let { it.debugger.attachDebugSession(project, it.process) } })
            .createPopup()
            .showInCenterOf(e.inputEvent?.component ?: return)
    }

    companion object {
        fun collectAttachItems(project: Project): List<AttachItem> {
            // One context object is shared by every provider call within a single listing.
            val context = UserDataHolderBase()
            val providers = XLocalAttachDebuggerProvider.EP.extensions
            return OSProcessUtil.getProcessList().flatMap { process ->
                providers.flatMap { provider ->
                    provider.getAvailableDebuggers(project, process, context).map { AttachItem(process, it, provider.attachGroup?.groupName ?: "") }
                }
            }
        }
    }
}
