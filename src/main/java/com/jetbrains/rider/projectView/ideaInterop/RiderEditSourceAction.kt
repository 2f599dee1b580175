/*
 * Adjusts the Edit Source action for project model nodes. It keeps generic wording for zero or
 * several nodes and names the file for a single file node. It hides the action for a single node
 * that is a directory or has no file.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.actions.EditSourceAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rider.projectView.nodes.getProjectModelNodes

class RiderEditSourceAction : EditSourceAction() {
    override fun update(e: AnActionEvent) {
        super.update(e)
        e.presentation.description = "Open editor for the selected item(s) and give focus to it"
        e.presentation.text = "_Edit sources"

        val dataContext = e.dataContext
        val nodes = getProjectModelNodes(dataContext)
        val nodeCount = nodes.size
        // With no project model nodes, the base class presentation and the generic text set above
        // are kept.
        if (nodeCount == 0)
            return

        if (nodeCount == 1) {
            val node = nodes.single()
            val virtualFile = node.virtualFile
            if (virtualFile == null || virtualFile.isDirectory) {
                e.presentation.isEnabledAndVisible = false
            }
            else {
                val name = virtualFile.name
                // firstLast shortens long names to about 24 characters around the middle.
                // escapeMnemonics stops underscores in the name from being read as mnemonic
                // markers.
                val displayName = "'${StringUtil.escapeMnemonics(StringUtil.firstLast(name, 24))}'"
                e.presentation.text = "_Edit $displayName"
            }
        }
    }
}
