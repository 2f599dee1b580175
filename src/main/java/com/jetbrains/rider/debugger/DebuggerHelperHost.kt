/*
 * Creates the DebuggerHelperHostModel on the project's protocol, bound to componentLifetime, and
 * exposes it as model.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.debuggerHelper.DebuggerHelperHostModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class DebuggerHelperHost(project: Project) : LifetimedProjectComponent(project) {
    val model = DebuggerHelperHostModel.create(componentLifetime, project.protocol)
}
