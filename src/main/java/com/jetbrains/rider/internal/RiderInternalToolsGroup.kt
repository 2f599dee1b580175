/*
 * The internal tools menu: its declared actions, then the dumps that the project's parts
 * registered with RiderInternalTools.
 */
package com.jetbrains.rider.internal

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup

class RiderInternalToolsGroup : DefaultActionGroup() {
    override fun getChildren(e: AnActionEvent?): Array<AnAction> {
        val tools = e?.project?.getComponent(RiderInternalTools::class.java)?.tools?.values ?: return super.getChildren(e)
        return super.getChildren(e) + tools
    }
}
