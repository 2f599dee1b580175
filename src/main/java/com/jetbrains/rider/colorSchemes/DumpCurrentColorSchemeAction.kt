/*
 * Dumps every known color scheme to XML files when invoked with a project, by fetching the
 * project's RiderEditorSchemeDumper component and calling dumpAllSchemes.
 */
package com.jetbrains.rider.colorSchemes

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.ComponentManager
import com.jetbrains.rider.internal.dump.DumpAction

class DumpCurrentColorSchemeAction : DumpAction("Dump Current Color Scheme") {
    override fun actionPerformed(anActionEvent: AnActionEvent?) {
        // An event with no project does nothing.
        val project = anActionEvent?.project ?: return
        val manager: ComponentManager = project
        // Fails loudly if the dumper is not registered in the project's container.
        val dumper = manager.getComponent(RiderEditorSchemeDumper::class.java)
            ?: throw IllegalStateException("Component ${RiderEditorSchemeDumper::class.java} not found in container $manager")
        dumper.dumpAllSchemes()
    }
}
